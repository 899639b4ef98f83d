/*
 * Parses a JSON array body into a list of the configured class and passes the whole list to the
 * listener. It caches the raw text first when a key is set, and it reuses SimpleResponse's error
 * path.
 */
package com.sydarel.library.http.core;

import android.text.TextUtils;

import com.sydarel.library.http.tools.CacheFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleListResponse<T> extends SimpleResponse {

    public SimpleListResponse(Class clazz, Response.Listener listener) {
        super(clazz, listener);
    }

    public SimpleListResponse(Class clazz, Response.Listener listener, String key) {
        super(clazz, listener, key);
    }

    @Override
    public void success(String text) {
        if (!TextUtils.isEmpty(key)) {
            CacheFile.save(key.hashCode(), text);
        }
        List<T> list = new ArrayList<T>();
        try {
            // A body that is not an array, or an element that is not an object, raises
            // JSONException, and the listener then gets the fixed busy message instead of a list.
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                T t = (T) mGson.fromJson(jsonObject.toString(), mClazz);
                list.add(t);
            }
            mListener.onResponse(list);
        } catch (JSONException e) {
            e.printStackTrace();
            mListener.onError("服务器忙");
        }
    }
}
