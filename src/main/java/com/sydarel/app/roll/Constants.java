/*
 * Holds shared constants: four argument key strings, a default offset, flag and view-type codes,
 * and the double-click guard interval in milliseconds, which is one second here.
 */
package com.sydarel.app.roll;

public interface Constants {

    String ARGS_FLAG = "argsFlag";
    String ARGS_ID = "argsID";
    String ARGS_SUBJECT = "argsSubject";
    String ARGS_STATE = "argsState";

    int DEFAULT_OFFSET = 1;

    int FLAG_DEFAULT = -1;
    int FLAG_HOME_ATTENDANCE = 3;


    int TYPE_BOTTOM = 10010;
    int TYPE_EMPTY = 10011;


    int TYPE_HEADER = 0;
    int TYPE_ITEM = 1;
    int TYPE_SECOND = 2;

    /**
     * 防止控件的重复点击（两次点击的时间间隔）
     **/
    long DOUBLE_CLICK_DELAY = 1 * 1000;
}
