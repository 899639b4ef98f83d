/*
 * Concrete BaseResponse subclass whose payload type argument is a single Attendance.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.BaseResponse;

public class AttendanceResponse extends BaseResponse<Attendance> {

}
