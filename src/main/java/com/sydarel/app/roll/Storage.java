package com.sydarel.app.roll;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class Storage {

    private static final String EXCEPTION_STORAGE_INIT = "storage must initialize at first!";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CODE = "code";
    private static final String KEY_SEND_TIME = "sendTime";


    private static SharedPreferences mSharedPreferences;

    /**
     * 初始化存储器
     *
     * @param ctx 上下文
     */
    public static void initialize(Context ctx) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        }
    }

    /**
     * 创建编辑存储对象
     */
    public static synchronized Storage create() {
        return new Storage();
    }

    private Storage() {
        editor();
    }

    private SharedPreferences.Editor mEditor;


    private void editor() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        mEditor = mSharedPreferences.edit();
    }

    public Storage setAccount(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_ACCOUNT, value);
        return this;
    }

    public Storage setPassword(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_PASSWORD, value);
        return this;
    }

    public Storage setCode(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_CODE, value);
        return this;
    }

    public Storage setSendTime(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_SEND_TIME, value);
        return this;
    }

    public boolean save() {
        return mEditor.commit();
    }

    public static String getAccount() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_ACCOUNT, "");
    }

    public static String getPassword() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_PASSWORD, "");
    }

    public static String getCode() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_CODE, "");
    }

    public static String getSendTime() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_SEND_TIME, "");
    }


}
