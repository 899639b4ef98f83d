/*
 * Concrete BaseResponse subclass whose payload type argument is one VersionInfo.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.VersionInfo;

public class VersionInfoResponse extends BaseResponse<VersionInfo> {
}
