/*
 * Student record that can be passed as a Parcelable. writeToParcel writes eight strings and then
 * four ints, the Parcel constructor reads them back in exactly that order, and CREATOR is how the
 * platform rebuilds an instance. The attendance mark in type is the only field with a setter, so
 * it is the one value that can change after the object is built.
 */
package com.sydarel.app.roll.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生，经 Bundle 或 Intent 传给统计页
 */
public class Student implements Parcelable {
    /** 学生编号 */
    private String id;
    /** 姓名 */
    private String name;
    /** 英文名 */
    private String nameEn;
    /** 学号 */
    private String studentNo;
    /** 年级名称 */
    private String gradeName;
    /** 班级名称 */
    private String className;
    /** 头像 */
    private String avatar;
    /** 考勤记录编号 */
    private String attendanceDetailId;
    /** 考勤状态编号，0 为未标记，1 为迟到 */
    private int type;
    /** 迟到次数 */
    private int lateNum;
    /** 旷课次数 */
    private int absenteeismNum;
    /** 请假次数 */
    private int leaveNum;

    /**
     * Reads must mirror writeToParcel position by position: id through attendanceDetailId as
     * strings, then type, lateNum, absenteeismNum and leaveNum as ints. If a field is added to
     * only one side, or put in a different place, every value after it is read shifted.
     */
    protected Student(Parcel in) {
        id = in.readString();
        name = in.readString();
        nameEn = in.readString();
        studentNo = in.readString();
        gradeName = in.readString();
        className = in.readString();
        avatar = in.readString();
        attendanceDetailId = in.readString();
        type = in.readInt();
        lateNum = in.readInt();
        absenteeismNum = in.readInt();
        leaveNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(studentNo);
        dest.writeString(gradeName);
        dest.writeString(className);
        dest.writeString(avatar);
        dest.writeString(attendanceDetailId);
        dest.writeInt(type);
        dest.writeInt(lateNum);
        dest.writeInt(absenteeismNum);
        dest.writeInt(leaveNum);
    }

    /**
     * Returns 0 because the parcelled content holds only strings and ints, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static field named CREATOR when it unparcels a Student,
     * for example out of an Intent extra.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework then fills
            // with createFromParcel results.
            return new Student[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAttendanceDetailId() {
        return attendanceDetailId;
    }

    public int getType() {
        return type;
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
     * Changes the mark on this instance only. A copy that was parcelled earlier keeps its old
     * value.
     */
    public void setType(int type) {
        this.type = type;
    }
}
