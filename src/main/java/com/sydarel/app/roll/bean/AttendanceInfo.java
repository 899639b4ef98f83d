package com.sydarel.app.roll.bean;

import com.a.a.a.c_2;

/**
 * Holds a single Attendance field and declares no getter or setter for it.
 */
public class AttendanceInfo {

    @c_2(a = "")
    private Attendance attendance;
}
