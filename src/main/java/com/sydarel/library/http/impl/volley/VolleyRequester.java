package com.sydarel.library.http.impl.volley;

import com.android.a.e;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.HttpRequester;
import com.sydarel.library.http.core.ResponseHandler;

/**
 * Lazy singleton. Every request goes through VolleyQueue, so calls throw until that queue is set.
 */
public class VolleyRequester extends HttpRequester {

    private static VolleyRequester instance;

    private VolleyRequester() {
    }

    public static synchronized VolleyRequester getInstance() {
        if (instance == null) {
            instance = new VolleyRequester();
        }
        return instance;
    }

    // method 0: GET
    private void executeGet(HttpRequest request, final ResponseHandler handler) {
        // Params are carried only as the query string built by buildFullUrl.
        com.android.a.a.a_2 volleyRequest = new com.android.a.a.a_2(0, request.buildFullUrl(), new e.b_2<String>() {

        }, new e.a_2() {

        });
        VolleyQueue.getRequestQueue().a(volleyRequest);
    }

    // method 1: POST
    private void executePost(HttpRequest request, final ResponseHandler handler) {
        // Method 1 sends to the bare url, with no params appended.
        com.android.a.a.a_2 volleyRequest = new com.android.a.a.a_2(1, request.getUrl(), new e.b_2<String>() {

        }, new e.a_2() {

        }){
        };
        VolleyQueue.getRequestQueue().a(volleyRequest);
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
        // Uploads work only through the OkHttp requester. This one always throws.
        throw new RuntimeException("unimplemented!");
    }
}
