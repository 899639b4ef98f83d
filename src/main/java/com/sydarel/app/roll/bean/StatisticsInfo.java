package com.sydarel.app.roll.bean;

/**
 * 一次迟到、旷课或请假的记录
 */
public class StatisticsInfo {
    /** 时间 */
    private String time;
    /** 考勤状态编号：1 迟到，2 旷课，3 请假 */
    private int typeId;

    public String getTime() {
        return time;
    }

    public int getTypeId() {
        return typeId;
    }
}
