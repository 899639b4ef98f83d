/*
 * Concrete BaseResponse subclass whose payload type argument is one UploadUrl.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.UploadUrl;

public class UploadResponse extends BaseResponse<UploadUrl> {
}
