/*
 * OkHttp backend: each public call builds an okhttp3 Request from the HttpRequest and enqueues it
 * on one shared client. Responses arrive on an OkHttp worker thread, where the body is read. The
 * handler is then called on the main thread through mainHandler. A status outside 200–299 becomes
 * a failure whose message is the status code, and a network error passes its exception message to
 * onError.
 */
package com.sydarel.library.http.impl.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.JsonSyntaxException;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.HttpRequester;
import com.sydarel.library.http.core.ResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OkHttpRequester extends HttpRequester {

    /**
     * Created lazily under the class lock in getInstance, so all callers share one client and its
     * connection pool.
     */
    private static OkHttpRequester instance;
    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so handler callbacks run on the UI thread whichever thread OkHttp
     * used.
     */
    private final Handler mainHandler;

    private OkHttpRequester() {
        this.okHttpClient = createClient();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    private RequestBody buildFormBody(HttpRequest request) {
        FormBody.Builder builder = new FormBody.Builder();
        if (request.getParams() != null) {
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized OkHttpRequester getInstance() {
        if (instance == null) {
            instance = new OkHttpRequester();
        }
        return instance;
    }

    private void notifySuccess(final Call call, Response response, final ResponseHandler handler) throws IOException {
        // string() does I/O and consumes the body, so it runs here, off the main thread, and the
        // Runnable only sees the finished text. If reading fails, the IOException leaves
        // onResponse before anything is posted, and the handler is not called.
        final String body = response.body().string();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // Both branches pass the raw body to onSuccess. The second one also catches
                    // JsonSyntaxException thrown by the handler and reports call.toString() through
                    // onError.
                    if (handler.getResponseClass() == String.class) {
                        logDebug("request success:" + body);
                        handler.onSuccess(body);
                    } else {
                        try {
                            logDebug("request success:" + body);
                            handler.onSuccess(body);
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                            logDebug("request error:" + call.toString());
                            handler.onError(call.toString());
                        }
                    }

                }
            }
        });
    }

    /**
     * The handler receives only the exception's message, so for a bad status it gets the code as
     * text.
     */
    private void notifyFailure(final Call call, final Exception exception, final ResponseHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    logDebug("request error:" + call.toString() + " Exception:" + exception.getMessage());
                    handler.onError(exception.getMessage());
                }
            }
        });
    }

    private void enqueue(Request okRequest, final ResponseHandler handler) {
        okHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    notifySuccess(call, response, handler);
                } else {
                    // The code is read before close. Closing releases the connection, since the
                    // body is never read on this path.
                    int code = response.code();
                    response.close();
                    // The message is the bare status number; for example, status 500 reaches
                    // onError as "500".
                    RuntimeException exception = new RuntimeException("" + code);
                    notifyFailure(call, exception, handler);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, handler);
                logDebug(call.toString());
            }
        });
    }

    // Uses the platform's default certificate and host name checks
    private static OkHttpClient createClient() {
        // Only the connect timeout is set, to 30 seconds; read and write timeouts keep OkHttp's
        // defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();
    }


    /**
     * file must be non-null. The suffix keeps the dot, so "photo.jpg" gives ".jpg", which is
     * appended to the MediaType prefix; a name without a dot gives none.
     */
    private void executeUpload(HttpRequest request, final ResponseHandler handler) {
        //执行上传文件
        String url = request.getUrl();
        File file = request.getFile();
        String fileName = file.getName();
        String suffix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
        // request.getMediaType() must also be non-null here. If MediaType.parse cannot parse the
        // joined string it returns null, and the file part is then sent without a Content-Type.
        MediaType mediaType = MediaType.parse(request.getMediaType().getMimeType() + suffix);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, so each param and the file travel as separate
        // parts.
        builder.setType(MultipartBody.FORM);

        Map<String, String> params = request.getParams();
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Each param becomes a plain text part, and all of them come before the file part.
                builder.addFormDataPart(key, params.get(key));
            }
        }

        // The part's field name is the request's fileKey and its filename is the file's own name.
        // The file content is read from disk when the request body is written.
        builder.addFormDataPart(request.getFileKey(), fileName, RequestBody.create(mediaType, file));

        MultipartBody body = builder.build();
        // The params already travel in the multipart body, so the bare url is used rather than
        // buildFullUrl.
        Request okRequest = new Request.Builder().url(url).post(body).build();
        enqueue(okRequest, handler);
    }

    private void executeGet(HttpRequest request, final ResponseHandler handler) {
        Request okRequest = new Request.Builder().url(request.buildFullUrl()).get().build();
        // buildFullUrl runs a second time only to build this log line.
        logDebug("url:" + request.buildFullUrl());
        enqueue(okRequest, handler);
    }

    private void executePost(HttpRequest request, final ResponseHandler handler) {
        RequestBody requestBody = buildFormBody(request);
        Request okRequest = new Request.Builder().url(request.getUrl()).post(requestBody).build();
        // The log shows the params as a query for readability, but the request goes to the bare
        // url with the params in the form body.
        logDebug("url:" + request.buildFullUrl());
        enqueue(okRequest, handler);
    }

    @Override
    public <T> void get(HttpRequest request, ResponseHandler<T> handler) {
        executeGet(request, handler);
    }

    @Override
    public <T> void post(HttpRequest request, ResponseHandler<T> handler) {
        executePost(request, handler);
    }

    @Override
    public <T> void upload(HttpRequest request, ResponseHandler handler) {
        executeUpload(request, handler);
    }
}
