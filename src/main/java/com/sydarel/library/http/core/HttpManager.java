/*
 * Base for backend managers: subclasses run GET, POST and file upload from a Params and hand the
 * raw body to a Response. A process-wide debug flag, on by default, gates console output through
 * debug(), and each instance keeps a timeout in seconds that starts at 30.
 */
package com.sydarel.library.http.core;

/**
 * Http管理类，用于处理一些具体的事务
 */
public abstract class HttpManager {

    private static final boolean DEFAULT_DEBUG = true;

    private static boolean mDebug = DEFAULT_DEBUG;

    /**
     * 判断是否是调式
     */
    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * 设置是否开始调试
     */
    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * 打印日志信息
     */
    protected static void debug(String text) {
        if (mDebug) {
            System.out.println(text);
        }
    }

    public abstract <T> void doGet(Params params, Response<T> response);

    public abstract <T> void doPost(Params params, Response<T> response);

    public abstract <T> void uploadFile(Params params, Response response);

    private int timeoutSeconds = 30;

    public int getTimeout() {
        return timeoutSeconds;
    }

    public void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

}
