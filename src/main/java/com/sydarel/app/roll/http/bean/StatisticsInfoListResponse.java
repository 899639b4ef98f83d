/*
 * Concrete BaseResponse subclass whose type argument is a list of StatisticsInfo records.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.StatisticsInfo;

import java.util.List;

public class StatisticsInfoListResponse extends BaseResponse<List<StatisticsInfo>> {
}
