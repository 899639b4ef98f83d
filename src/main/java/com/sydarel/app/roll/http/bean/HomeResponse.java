/*
 * Concrete BaseResponse subclass whose payload type argument is one Home.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Home;

public class HomeResponse extends BaseResponse<Home> {

}
