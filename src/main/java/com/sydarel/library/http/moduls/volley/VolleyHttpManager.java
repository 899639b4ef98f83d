/*
 * Volley backend for HttpManager: GET and POST wrap a Params in a StringRequest on ISingleton's
 * shared queue. The raw body or the Volley error message goes to the Response's success or error,
 * and each outcome is logged through debug. ISingleton must be initialized before either call.
 */
package com.sydarel.library.http.moduls.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.library.http.core.HttpManager;
import com.sydarel.library.http.core.Params;
import com.sydarel.library.http.core.Response;

import java.util.Map;

public class VolleyHttpManager extends HttpManager {

    private static VolleyHttpManager mInstance;

    private VolleyHttpManager() {

    }

    public static synchronized VolleyHttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new VolleyHttpManager();
        }
        return mInstance;
    }

    @Override
    public <T> void doGet(Params params, Response<T> callback) {
        _doGet(params, callback);
    }

    @Override
    public <T> void doPost(Params params, Response<T> callback) {
        _doPost(params, callback);
    }

    @Override
    public <T> void uploadFile(Params params, Response callback) {
        throw new RuntimeException("unimplemented!");
    }

    private void _doGet(Params params, final Response callback) {
        // GET sends every field in the query string through toUrl, so keys and values are
        // percent-encoded.
        StringRequest request = new StringRequest(Request.Method.GET,
                params.toUrl(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        debug("request success:" + response);
                        // This queue delivers results on the main thread, so the Response's
                        // success and error run there too.
                        callback.success(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                debug("request error:" + error.getMessage());
                // getMessage can be null, for example on a timeout, so error may receive null.
                callback.error(error.getMessage());
            }
        });
        ISingleton.getRequestQueue().add(request);
    }

    private void _doPost(final Params params, final Response callback) {
        // POST uses the bare URL, and the fields travel in the form body through the overridden
        // getParams.
        StringRequest request = new StringRequest(Request.Method.POST,
                params.getUrl(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        debug("request success:" + response);
                        callback.success(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                debug("request error:" + error.getMessage());
                callback.error(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // If no field was added this returns null, and Volley then sends no body.
                return params.getParams();
            }
        };
        // Throws IllegalStateException if ISingleton has not been initialized.
        ISingleton.getRequestQueue().add(request);
    }
}
