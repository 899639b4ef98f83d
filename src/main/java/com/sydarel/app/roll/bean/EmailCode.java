/*
 * Holds only the returned code. Nothing in the class sets it.
 */
package com.sydarel.app.roll.bean;

/**
 * 找回密码时返回的验证信息
 */
public class EmailCode {
    /** 验证码 */
    private String code;

    public String getCode() {
        return code;
    }
}
