/*
 * Concrete BaseResponse subclass whose payload type argument is a plain String.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;

public class StringResponse extends BaseResponse<String> {
}
