/*
 * Singleton that puts HttpManager's Params and Response calls on top of OkHttpRequester. Each of
 * doGet, doPost and uploadFile builds an HttpRequest with toRequest and wraps the caller's
 * Response in a new Handler. The Handler hands the body or the error text to that Response.
 */
package com.sydarel.library.http.moduls.okhttp;

import com.sydarel.library.http.core.HttpManager;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.Params;
import com.sydarel.library.http.core.Response;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.http.impl.okhttp.OkHttpRequester;

import java.util.Map;

/**
 * OkHttp-backed singleton. Requests go through {@link OkHttpRequester}, which answers on the main
 * thread; the raw body or error text is handed to the Response.
 */
public class OKHttpManager extends HttpManager {

    private static OKHttpManager mInstance;

    private OKHttpManager() {
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance for the
     * process.
     */
    public static synchronized OKHttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new OKHttpManager();
        }
        return mInstance;
    }

    @Override
    public <T> void doGet(Params params, Response<T> response) {
        // A new Handler per call ties each reply to the Response passed with that call.
        OkHttpRequester.getInstance().get(toRequest(params), new Handler(response));
    }

    @Override
    public <T> void doPost(Params params, Response<T> response) {
        OkHttpRequester.getInstance().post(toRequest(params), new Handler(response));
    }

    @Override
    public <T> void uploadFile(Params params, Response response) {
        OkHttpRequester.getInstance().upload(toRequest(params), new Handler(response));
    }

    private static HttpRequest toRequest(Params params) {
        // The Params map is copied entry by entry. When it is null, the request goes out with no
        // parameters.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder().setUrl(params.getUrl());
        if (params.getParams() != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        if (params.getFile() != null) {
            // A file is attached only when Params carries one, always as an image, under Params'
            // file key.
            builder.setFile(params.getFile(), params.getFileKey(), HttpRequest.MediaType.Image);
        }
        return builder.build();
    }

    /** Hands the body or the error to the Response unparsed. */
    private static class Handler extends ResponseHandler<String> {
        /**
         * Kept as a raw type, so one Handler class serves a Response of any type argument.
         */
        private final Response response;

        Handler(Response response) {
            // String.class makes the base handler deliver the body as a String, which onSuccess
            // passes on unchanged.
            super(String.class, null);
            this.response = response;
        }

        @Override
        public void onSuccess(String json) {
            response.success(json);
        }

        @Override
        public void onError(String error) {
            response.error(error);
        }
    }
}
