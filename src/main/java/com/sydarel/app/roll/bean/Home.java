/*
 * Extends Attendance with two home-screen counters, the number of courses and the number of roll
 * calls waiting to be submitted, each a plain int with a getter and setter.
 */
package com.sydarel.app.roll.bean;

public class Home extends Attendance {
    /**课程数量**/
    private int courseNum;

    /**待提交点名数量**/
    private int submitAttendanceNum;

    public int getCourseNum() {
        return courseNum;
    }

    public int getSubmitAttendanceNum() {
        return submitAttendanceNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setSubmitAttendanceNum(int submitAttendanceNum) {
        this.submitAttendanceNum = submitAttendanceNum;
    }
}
