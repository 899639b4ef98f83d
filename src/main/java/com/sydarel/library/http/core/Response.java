/*
 * Turns a raw response body into a typed result: the constructor stores the target class, a
 * listener and an optional cache key, and subclasses implement success and error. The subclasses
 * shown here parse with mGson and report through mListener.
 */
package com.sydarel.library.http.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydarel.library.http.tools.CacheFile;

/**
 * 响应处理抽象
 *
 */
public abstract class Response<N> {

    protected Class<N> mClazz;
    protected Response.Listener mListener;
    protected Gson mGson;
    protected String key;

    /**
     * @param clazz    实体类
     * @param listener 监听器
     */
    public Response(Class<N> clazz, Response.Listener listener) {
        this(clazz, listener, null);
    }

    /**
     * @param clazz    实体类
     * @param listener 监听器
     * @param key      缓存的Key值
     */
    public Response(Class<N> clazz, Response.Listener listener, String key) {
        mClazz = clazz;
        mListener = listener;
        this.key = key;
        mGson = new Gson();
    }

    public Class getClazz() {
        return mClazz;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    protected void saveCache(String text) {
        // Writes the body under the key's hashCode only when a key was set, so a response built
        // without a key never caches.
        if (!TextUtils.isEmpty(key)) {
            CacheFile.save(key.hashCode(), text);
        }
    }

    public abstract void success(String text);

    public abstract void error(String text);

    public interface Listener<T> {

        void onResponse(T response);

        void onError(String error);
    }
}
