/*
 * Holds one Attendance, with its JSON key set by Gson's SerializedName annotation.
 */
package com.sydarel.app.roll.bean;

import com.google.gson.annotations.SerializedName;

public class AttendanceInfo {

    @SerializedName("")
    private Attendance attendance;
}
