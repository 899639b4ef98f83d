/*
 * Hands out a shared HttpManager for a backend: create() with no argument uses the type last given
 * to setType, which starts as OkHttp, and each type maps to that backend's getInstance object, so
 * repeated calls return the same manager.
 */
package com.sydarel.library.http.core;

import com.sydarel.library.http.moduls.okhttp.OKHttpManager;
import com.sydarel.library.http.moduls.volley.VolleyHttpManager;

/**
 * 只是创建需要的  HTTPManager
 */
public class HttpFactory {

    private static final Type DEFAULT_TYPE = Type.OkHttp;
    private static Type defaultType = DEFAULT_TYPE;

    public enum Type {
        OkHttp,
        Volley,
    }

    public static HttpManager create() {
        return create(defaultType);
    }

    public static HttpManager create(Type type) {
        HttpManager httpManager;
        switch (type) {
            case Volley:
                httpManager = VolleyHttpManager.getInstance();
                break;
            case OkHttp:
            default:
                httpManager = OKHttpManager.getInstance();
                break;
        }
        return httpManager;
    }

    public static void setType(Type type) {
        // Only later no-argument create calls are affected; managers already returned keep working
        // as before.
        defaultType = type;
    }
}
