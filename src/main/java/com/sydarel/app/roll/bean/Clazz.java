/*
 * Read-only class record whose values come from outside the class, with one exception. The logo
 * has a setter, so callers can replace it after the object is built.
 */
package com.sydarel.app.roll.bean;

import java.util.List;

/**
 * 班级
 */
public class Clazz {
    /** 班级编号 */
    private String id;
    /** 班级名称 */
    private String name;
    /** 年级 */
    private String grade;
    /** 学生人数 */
    private int studentCount;
    /** 班级头像 */
    private String logo;
    /** 学生 */
    private List<Student> students;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the stored list itself, or null when it was never filled.
     */
    public List<Student> getStudents() {
        return students;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
