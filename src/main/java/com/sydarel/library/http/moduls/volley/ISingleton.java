/*
 * Process-wide holder of one Volley RequestQueue and an image loader backed by a disk image cache.
 * init(Context) must run before anything that reaches getRequestQueue, which throws otherwise. The
 * context stored by init(Context) is also needed before the image cache can be created.
 */
package com.sydarel.library.http.moduls.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ISingleton {

	private static ISingleton mInstance;

	private static Context mCtx;

	private static RequestQueue mRequestQueue;

	private DiskLruImageCache mImageCache;

	/**
	 * The disk image cache takes 10 MB and stores PNG at quality 100.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;

	private ImageLoader mImageLoader;

	private ISingleton() {
	}

	public static synchronized ISingleton getInstance() {
		if (mInstance == null) {
			mInstance = new ISingleton();
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public static String getCacheKey(String url, int maxWidth, int maxHeight) {
		// Example: url u with 100 and 200 gives #W100#H200u; the 12 only sets the builder's
		// starting capacity.
		return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url).toString();
	}

	public ImageLoader.ImageCache getBitmapCache() {
		// Returns null until a context has been stored through init(Context).
		if (mImageCache == null && mCtx != null) {
			mImageCache = new DiskLruImageCache(mCtx, mCtx.getPackageName(), DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY);
		}
		return mImageCache;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// Built once and reused afterwards; it needs the queue to exist, because
			// getRequestQueue throws otherwise.
			mImageLoader = new ImageLoader(getRequestQueue(), getBitmapCache());
		}
		return mImageLoader;
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("Not initialized");
		}
		return mRequestQueue;
	}

	public RequestQueue init() {
		// Builds a queue only if none exists and a context was stored earlier; otherwise it
		// returns the current queue, which may be null.
		if (mRequestQueue == null && mCtx != null) {
			mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
		}
		return mRequestQueue;
	}

	public RequestQueue init(Context ctx) {
		// Every call replaces the stored context and creates and starts a new queue with a 10 MB
		// disk cache and a HurlStack network, even when a queue already exists.
		mCtx = ctx;
		Cache cache = new DiskBasedCache(mCtx.getCacheDir(), 1024 * 1024 * 10);
		BaseHttpStack stack = new HurlStack();
		Network network = new BasicNetwork(stack);
		mRequestQueue = new RequestQueue(cache, network);
		mRequestQueue.start();
		return mRequestQueue;
	}
}
