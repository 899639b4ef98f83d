/*
 * Concrete BaseResponse subclass whose payload type argument is a single Clazz.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Clazz;

public class ClazzResponse extends BaseResponse<Clazz> {

}
