package com.sydarel.app.roll.bean;

/**
 * 服务器响应外壳：code 为 0 表示请求失败，message 为说明，body 为数据
 */
public class BaseResponse<T> {
    /** 状态码，0 为失败 */
    private int code;
    /** 说明 */
    private String message;
    /** 数据 */
    private T body;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }
}
