/*
 * Holds one user's attendance totals for one course: absent, late, leave and normal counts, next
 * to the course and user ids and names. Gson fills the four counts from JSON keys ending in Num
 * through SerializedName. The class implements Android Parcelable so instances can be passed
 * between components. writeToParcel and the Parcel constructor must handle the same nine fields in
 * the same order: five strings, then four ints.
 */
package com.sydarel.app.roll.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** 考勤统计 */
public class Statistics implements Parcelable {
	/** 课程编号 */
	private String courseId;

	/** 课程名称 */
	private String courseName;

	/** 课程类型 */
	private String courseType;

	/** 用户编号 */
	private String userId;

	/** 用户名称 */
	private String userName;

	/** 缺勤次数 */
	@SerializedName("absenteeismNum")
	private int absenteeism;

	/** 迟到次数 */
	@SerializedName("lateNum")
	private int late;

	/** 请假次数 */
	@SerializedName("leaveNum")
	private int leave;

	/** 正常次数 */
	@SerializedName("normalNum")
	private int normal;

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Changing one side without the
	 * other gives values to the wrong fields, for example swapping the late and leave counts.
	 */
	protected Statistics(Parcel parcel) {
		courseId = parcel.readString();
		courseName = parcel.readString();
		courseType = parcel.readString();
		userId = parcel.readString();
		userName = parcel.readString();
		absenteeism = parcel.readInt();
		late = parcel.readInt();
		leave = parcel.readInt();
		normal = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors or other special contents.
		return 0;
	}

	public int getAbsenteeism() {
		return absenteeism;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseType() {
		return courseType;
	}

	public int getLate() {
		return late;
	}

	public int getLeave() {
		return leave;
	}

	public int getNormal() {
		return normal;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAbsenteeism(int absenteeism) {
		this.absenteeism = absenteeism;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public void setLate(int late) {
		this.late = late;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(courseId);
		parcel.writeString(courseName);
		parcel.writeString(courseType);
		parcel.writeString(userId);
		parcel.writeString(userName);
		parcel.writeInt(absenteeism);
		parcel.writeInt(late);
		parcel.writeInt(leave);
		parcel.writeInt(normal);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild a Statistics from a Parcel. newArray
	 * only allocates an array of the requested size, filled with nulls.
	 */
	public static final Parcelable.Creator<Statistics> CREATOR = new Parcelable.Creator<Statistics>() {
		@Override
		public Statistics createFromParcel(Parcel source) {
			return new Statistics(source);
		}

		@Override
		public Statistics[] newArray(int size) {
			return new Statistics[size];
		}
	};
}
