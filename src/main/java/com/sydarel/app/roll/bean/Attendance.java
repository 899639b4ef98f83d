/*
 * Read-only record of one attendance sheet. Nothing in the class assigns its fields, so every
 * value comes from outside, for example reflection-based JSON parsing into these private fields.
 * Fields that were never filled stay null, or 0 for the three counts.
 */
package com.sydarel.app.roll.bean;

import java.util.List;

/**
 * 考勤记录
 */
public class Attendance {
    /** 考勤编号 */
    private String id;
    /** 考勤时间 */
    private String updateTime;
    /** 课程名称 */
    private String courseName;
    /** 班级名称 */
    private String dmClassName;
    /** 课程类型 */
    private String courseType;
    /** 教师名称 */
    private String username;
    /** 迟到人数 */
    private int lateNum;
    /** 旷课人数 */
    private int absenteeismNum;
    /** 请假人数 */
    private int leaveNum;
    /** 学生 */
    private List<Student> students;

    public String getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDmClassName() {
        return dmClassName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getUsername() {
        return username;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getAbsenteeismNum() {
        return absenteeismNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this record. It is null
     * when no students were filled in.
     */
    public List<Student> getStudents() {
        return students;
    }
}
