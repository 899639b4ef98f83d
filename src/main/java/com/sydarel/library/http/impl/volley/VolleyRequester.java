/*
 * Volley backend: GET and POST become StringRequests on VolleyQueue's shared queue. Volley
 * delivers results on the main thread, so the listeners call the ResponseHandler directly without
 * posting. Upload is not supported and throws. VolleyQueue.init must have run first, or adding a
 * request throws IllegalStateException.
 */
package com.sydarel.library.http.impl.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.HttpRequester;
import com.sydarel.library.http.core.ResponseHandler;

import java.util.Map;

public class VolleyRequester extends HttpRequester {

    /**
     * Holds no per-call state; getInstance creates it lazily and returns the same object after
     * that.
     */
    private static VolleyRequester instance;

    private VolleyRequester() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized VolleyRequester getInstance() {
        if (instance == null) {
            instance = new VolleyRequester();
        }
        return instance;
    }

    /**
     * Volley delivers on the main thread. The raw body goes to onSuccess; a JsonSyntaxException
     * thrown by the handler is reported through onError.
     */
    private void notifySuccess(String body, ResponseHandler handler) {
        if (handler != null) {
            logDebug("request success:" + body);
            try {
                handler.onSuccess(body);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                // The handler gets the parse exception's message, whereas the OkHttp backend
                // passes a description of the call.
                handler.onError(ex.getMessage());
            }
        }
    }

    /**
     * Volley reports both transport failures and non-2xx statuses through VolleyError, and the
     * handler sees only its message.
     */
    private void notifyFailure(VolleyError error, ResponseHandler handler) {
        if (handler != null) {
            logDebug("request error:" + error.getMessage());
            handler.onError(error.getMessage());
        }
    }

    private void executeGet(HttpRequest request, final ResponseHandler handler) {
        // For GET the params are encoded into the url's query.
        StringRequest volleyRequest = new StringRequest(Request.Method.GET, request.buildFullUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                notifySuccess(response, handler);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyFailure(error, handler);
            }
        });
        // Throws IllegalStateException if VolleyQueue.init has not run.
        VolleyQueue.getRequestQueue().add(volleyRequest);
    }

    private void executePost(final HttpRequest request, final ResponseHandler handler) {
        // POST sends to the bare url; the params go in the body.
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, request.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                notifySuccess(response, handler);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyFailure(error, handler);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form-urlencoded body.
                return request.getParams();
            }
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
        // Every upload call on this backend throws at once, and the handler is never called.
        throw new RuntimeException("unimplemented!");
    }
}
