/*
 * Concrete BaseResponse subclass whose payload type argument is one User.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.User;

public class UserResponse extends BaseResponse<User> {
}
