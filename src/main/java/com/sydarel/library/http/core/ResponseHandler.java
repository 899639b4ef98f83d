/*
 * Base for callbacks that receive a response body as a string and turn it into a result.
 * Subclasses implement onSuccess and onError, using gson and responseClass to parse and the
 * listener to report, and may keep the body through saveCache. The OkHttp backend reads
 * getResponseClass to see whether the expected type is plain String.
 */
package com.sydarel.library.http.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydarel.library.http.tools.CacheFile;

public abstract class ResponseHandler<N> {

    public interface ResultListener<T> {
        void onSuccess(T result);
        void onFailure(String error);
    }

    protected Class<N> responseClass;
    /**
     * Raw type, so the listener's result type is not checked against N.
     */
    protected ResultListener callback;
    protected Gson gson;
    protected String tag;

    /**
     * With no tag, saveCache stores nothing.
     */
    public ResponseHandler(Class<N> responseClass, ResultListener callback) {
        this(responseClass, callback, null);
    }

    public ResponseHandler(Class<N> responseClass, ResultListener callback, String tag) {
        this.responseClass = responseClass;
        this.callback = callback;
        this.tag = tag;
        this.gson = new Gson();
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public abstract void onSuccess(String json);

    public abstract void onError(String error);

    // Stores the result under the tag's hash code, only when a tag was given
    protected void saveCache(String json) {
        if (!TextUtils.isEmpty(tag)) {
            CacheFile.save(tag.hashCode(), json);
        }
    }


}
