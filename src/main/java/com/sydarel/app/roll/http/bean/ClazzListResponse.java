/*
 * Concrete BaseResponse subclass whose payload type argument is a list of Clazz.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Clazz;

import java.util.List;

public class ClazzListResponse extends BaseResponse<List<Clazz>> {

}
