/*
 * Abstract base for the network backends, each sending GET, POST or upload requests and reporting
 * to a ResponseHandler.
 */
package com.sydarel.library.http.core;

public abstract class HttpRequester {

    /**
     * Static, so one call to setDebugEnabled silences or enables logDebug for every backend at
     * once.
     */
    private static boolean debugEnabled = true;
    private int timeoutSeconds = 30;

    protected static void logDebug(String s) {
        if (debugEnabled) {
            System.out.println(s);
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public abstract <T> void get(HttpRequest request, ResponseHandler<T> handler);

    public abstract <T> void post(HttpRequest request, ResponseHandler<T> handler);

    public abstract <T> void upload(HttpRequest request, ResponseHandler handler);

}
