/*
 * Read-only course record that joins a class with its attendance counts. Because it implements
 * Serializable, a whole instance can be put into an Intent or Bundle as a single extra. Nothing in
 * the class assigns its fields, so every value comes from outside. Unfilled strings stay null and
 * unfilled counts stay 0.
 */
package com.sydarel.app.roll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程，经 Intent 传给考勤页
 */
public class Course implements Serializable {
    /** 班级编号 */
    private String classId;
    /** 课程编号 */
    private String courseId;
    /** 课程类型 */
    private String courseType;
    /** 课程名称 */
    private String courseName;
    /** 班级名称 */
    private String className;
    /** 课程图标 */
    private String logo;
    /** 迟到人数 */
    private int lateNum;
    /** 旷课人数 */
    private int absenteeismNum;
    /** 请假人数 */
    private int leaveNum;
    /** 学生 */
    private List<Student> students;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getClassName() {
        return className;
    }

    public String getLogo() {
        return logo;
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
     * Returns the stored list itself, or null when no students came with the course.
     */
    public List<Student> getStudents() {
        return students;
    }
}
