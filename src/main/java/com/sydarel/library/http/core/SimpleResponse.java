/*
 * Caches the body when a key is set, parses the whole body into the configured class with Gson and
 * passes that object to the listener; errors go straight to onError.
 */
package com.sydarel.library.http.core;

/**
 * 简单响应处理
 *
 */
public class SimpleResponse<T> extends Response<T> {

    public SimpleResponse(Class<T> clazz, Response.Listener<T> listener) {
        super(clazz, listener);
    }

    public SimpleResponse(Class<T> clazz, Response.Listener<T> listener, String key) {
        super(clazz, listener, key);
    }

    @Override
    public void success(String text) {
        saveCache(text);
        mListener.onResponse(mGson.fromJson(text, mClazz));
    }

    @Override
    public void error(String error) {
        mListener.onError(error);
    }
}
