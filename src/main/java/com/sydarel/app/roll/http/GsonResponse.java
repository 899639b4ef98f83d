/*
 * Parses a server reply with Gson into a BaseResponse and routes it to the listener: code 0 passes
 * the server's message to onError, any other code hands the body to onResponse, and an unparseable
 * or null reply sends a fixed error text instead.
 */
package com.sydarel.app.roll.http;

import com.google.gson.JsonSyntaxException;
import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.library.http.core.Response;

public class GsonResponse<T> extends Response<BaseResponse<T>> {

    public static final int SUCCESS = 1;
    public static final int ERROR = 0;

    public GsonResponse(Class clazz, Listener<T> listener) {
        super(clazz, listener);
    }

    public GsonResponse(Class clazz, Listener<T> listener,
                        String cache) {
        super(clazz, listener, cache);
    }

    @Override
    public void success(String result) {
        // The raw text is cached before parsing, so a reply that then fails to parse still lands
        // in the cache.
        saveCache(result);
        BaseResponse<T> response = null;
        try {
            response = mGson.fromJson(result, mClazz);
        } catch (JsonSyntaxException e) {
            error("错误.");
            return;
        }
        if (response == null) {
            error("错误.");
            return;
        }

        int code = response.getCode();
        String error = response.getMessage();
        if (code == ERROR) {
            error(error);
        } else {
            if (mListener != null) {
                T data = null;
                try {
                    data = response.getBody();
                    mListener.onResponse(data);
                } catch (Exception e) {
                    error("错误.");
                }
            }
        }
    }

    @Override
    public void error(String error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
}
