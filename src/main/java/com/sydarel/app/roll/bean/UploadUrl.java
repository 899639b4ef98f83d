/*
 * Holds only the address string. Nothing in the class sets it.
 */
package com.sydarel.app.roll.bean;

/**
 * 上传后得到的地址
 */
public class UploadUrl {
    /** 图片地址 */
    private String url;

    public String getUrl() {
        return url;
    }
}
