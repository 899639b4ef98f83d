/*
 * Concrete BaseResponse subclass whose payload type argument is one StudentStatistical summary.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.http.bean.impl.StudentStatistical;

public class StudentStatisticalResponse extends BaseResponse<StudentStatistical> {
}
