/*
 * Concrete BaseResponse subclass whose payload type argument is one EmailCode.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.EmailCode;

public class EmailCodeResponse extends BaseResponse<EmailCode> {

}
