/*
 * Hands out a requester backend: create() uses the current library, which starts as OkHttp, and
 * create(library) returns that backend's singleton, so repeated calls yield the same instance.
 */
package com.sydarel.library.http.core;

public class RequestFactory {

    public enum HttpLibrary {
        OkHttp, Volley;
    }

    private static final HttpLibrary defaultLibrary = HttpLibrary.OkHttp;
    private static HttpLibrary currentLibrary = defaultLibrary;

    public static HttpRequester create() {
        return create(currentLibrary);
    }

    public static HttpRequester create(HttpLibrary library) {
        HttpRequester requester;
        // A null library throws NullPointerException at this switch.
        switch (library) {
            case Volley:
                requester = com.sydarel.library.http.impl.volley.VolleyRequester.getInstance();
                break;
            case OkHttp:
            // Every value other than Volley ends here, OkHttp included.
            default:
                requester = com.sydarel.library.http.impl.okhttp.OkHttpRequester.getInstance();
                break;
        }
        return requester;
    }
}
