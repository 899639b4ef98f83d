package com.sydarel.app.roll.http;

import com.google.gson.JsonSyntaxException;
import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.library.http.core.ResponseHandler;

/**
 * Unwraps the BaseResponse envelope and hands its body to the ResultListener as T. responseClass
 * must be the envelope subclass whose body is T.
 */
public class BaseResponseCallback<T> extends ResponseHandler<BaseResponse<T>> {

    public BaseResponseCallback(Class responseClass, ResultListener<T> callback) {
        super(responseClass, callback);
    }

    @Override
    public void onSuccess(String response) {
        saveCache(response);
        BaseResponse baseResponse;
        // A parse failure or an empty answer ends in onFailure with a fixed message, and onSuccess
        // is never reached.
        try {
            baseResponse = gson.fromJson(response, responseClass);
        } catch (JsonSyntaxException e) {
            onError("错误.");
            return;
        }
        if (baseResponse == null) {
            onError("错误.");
            return;
        }
        int code = baseResponse.getCode();
        String message = baseResponse.getMessage();
        // A code of 0 marks a failed request; its message is reported as the error
        if (code == 0) {
            onError(message);
        } else {
            if (callback != null) {
                T body = null;
                // Any exception in this block, including one thrown by the listener, is reported
                // through onFailure with the same fixed message.
                try {
                    body = (T) baseResponse.getBody();
                    callback.onSuccess(body);
                } catch (Exception e) {
                    onError("错误.");
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
