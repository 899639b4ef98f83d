/*
 * Sets up the app's shared services once per process and keeps the signed-in session in static
 * fields that any screen can read or change. onCreate hands the Application context to local
 * storage, the file cache, Fresco and the two Volley-based HTTP helpers. The static user field is
 * set when sign-in succeeds (LoginActivity.onSuccess) and cleared by logout. checkLogin and the
 * network and keyboard helpers are static, so callers need no App instance.
 */
package com.sydarel.app.roll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sydarel.app.roll.bean.User;
import com.sydarel.app.roll.user.account.LoginActivity;
import com.sydarel.library.http.impl.volley.VolleyQueue;
import com.sydarel.library.http.moduls.volley.ISingleton;
import com.sydarel.library.http.tools.CacheFile;

/**
 * 应用入口：保存登录用户和院系名称
 */
public class App extends Application {

    private static final String TAG = "roll";

    /** 当前登录用户，未登录时为 null */
    public static User user;
    /** 院系名称，首页标题使用 */
    public static String academyName;

    @Override
    public void onCreate() {
        super.onCreate();
        // These run in Application.onCreate, before any activity is created, so each screen can
        // use these services from its own onCreate.
        Storage.initialize(this);
        CacheFile.init(this);
        Fresco.initialize(this);
        ISingleton.getInstance().init(this);
        VolleyQueue.init(this);
    }

    /**
     * 未登录时打开登录页并关闭当前页
     */
    public static void checkLogin(Activity activity) {
        // A user object whose id is null or empty counts as signed out.
        // BaseRefreshFragment.isEmptyRequest uses the same test.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // Finishing the guarded screen means pressing back on the login page does not return
            // to it.
            activity.finish();
        }
    }

    /** 退出登录 */
    public static void logout() {
        // Clears only the in-memory session. The account and password that LoginActivity saves
        // through Storage are not changed here.
        user = null;
        academyName = null;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /** 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is reported
        // as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 显示或隐藏软键盘 */
    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding works through the view's window token, so the view must be attached to a
            // window for the call to do anything.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
