/*
 * Carries one pending change to an attendance record, pairing the record's string id with the int
 * status code to apply. Both values are given to the constructor and can be replaced through the
 * setters.
 */
package com.sydarel.app.roll.bean;

public class AttendanceEdit {
    /**（记录编号）**/
    private String attendanceDetailId;
    /**（考勤状态编号）**/
    private int typeId;

    public AttendanceEdit(String attendanceDetailId, int typeId) {
        this.attendanceDetailId = attendanceDetailId;
        this.typeId = typeId;
    }

    public String getAttendanceDetailId() {
        return attendanceDetailId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setAttendanceDetailId(String attendanceDetailId) {
        this.attendanceDetailId = attendanceDetailId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
