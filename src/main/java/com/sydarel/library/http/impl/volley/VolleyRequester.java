package com.sydarel.library.http.impl.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
        StringRequest volleyRequest = new StringRequest(0, request.buildFullUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyQueue.getRequestQueue().add(volleyRequest);
    }

    // method 1: POST
    private void executePost(HttpRequest request, final ResponseHandler handler) {
        // Method 1 sends to the bare url, with no params appended.
        StringRequest volleyRequest = new StringRequest(1, request.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
        };
        VolleyQueue.getRequestQueue().add(volleyRequest);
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
