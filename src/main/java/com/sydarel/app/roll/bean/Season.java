/*
 * Holds one term's data: the term and institute ids, the school year text, creation and update
 * timestamps as longs, a deleted flag, and a current marker. The class only stores values, and
 * nothing here checks or converts them.
 */
package com.sydarel.app.roll.bean;

/**
 * 学期
 */
public class Season {
    /**（创建时间戳）**/
    private long createTime;
    /** （是否当前）**/
    private String current;
    /**（学期编号）**/
    private String id;
    /** （院系编号）**/
    private String instituteId;
    /**（是否删除）**/
    private boolean isDeleted;
    /**（学年）**/
    private String schoolYear;
    /**（更新时间戳）**/
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The current marker is a String, not a boolean, so callers compare its text rather than
     * testing it directly.
     */
    public String getCurrent() {
        return current;
    }

    public String getId() {
        return id;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     * The parameter drops the is prefix while the field keeps it, which is why the assignment
     * needs no this qualifier.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
