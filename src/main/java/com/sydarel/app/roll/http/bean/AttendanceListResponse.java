/*
 * Concrete BaseResponse subclass whose type argument is a list of Attendance records.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.BaseResponse;

import java.util.List;

public class AttendanceListResponse extends BaseResponse<List<Attendance>> {
}
