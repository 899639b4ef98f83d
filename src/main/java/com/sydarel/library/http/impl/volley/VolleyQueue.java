/*
 * Holds the single Volley RequestQueue that VolleyRequester submits to. init must run with a
 * Context before any Volley request, or getRequestQueue throws IllegalStateException. Each further
 * init call builds and stores a new queue.
 */
package com.sydarel.library.http.impl.volley;

import android.graphics.Bitmap;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class VolleyQueue {
    private static RequestQueue requestQueue;
    /**
     * 1024 * 1024 * 10 = 10485760 bytes, the disk cache limit passed to DiskBasedCache.
     */
    private static int maxCacheSize = 1024 * 1024 * 10; // 10MB
    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private static int compressQuality = 100;

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }

        return requestQueue;
    }

    /**
     * Builds and starts the queue, with a disk cache of maxCacheSize in the app cache dir.
     */
    public static RequestQueue init(Context context) {
        // The disk cache lives in the app's cache directory. HurlStack sends requests over
        // HttpURLConnection.
        requestQueue = new RequestQueue(new DiskBasedCache(context.getCacheDir(), maxCacheSize),
                new BasicNetwork(new HurlStack()));
        // The queue must be started before added requests are dispatched.
        requestQueue.start();
        return requestQueue;
    }


}
