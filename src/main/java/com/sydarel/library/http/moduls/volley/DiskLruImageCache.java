/*
 * Image cache for Volley's ImageLoader, stored on disk. putBitmap compresses the bitmap with the
 * configured format and quality and stores the bytes under the URL. getBitmap decodes those bytes
 * back. With a lossy format such as JPEG, the bitmap returned can differ from the one stored.
 */
package com.sydarel.library.http.moduls.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image cache for ImageLoader on disk: a Volley DiskBasedCache of at most diskCacheSize bytes in
 * the app cache dir under uniqueName, each bitmap kept compressed.
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private final DiskBasedCache mCache;
    private final Bitmap.CompressFormat mCompressFormat;
    private final int mCompressQuality;

    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
                             Bitmap.CompressFormat compressFormat, int quality) {
        // initialize scans the folder, so entries written earlier are found. This disk work
        // happens on the thread that constructs the cache.
        mCache = new DiskBasedCache(new File(context.getCacheDir(), uniqueName), diskCacheSize);
        mCache.initialize();
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    @Override
    public Bitmap getBitmap(String url) {
        Cache.Entry entry = mCache.get(url);
        // A miss returns null. A null also comes back when the stored bytes cannot be decoded.
        return entry == null ? null : BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality applies to lossy formats. For PNG, the Bitmap API ignores it.
        bitmap.compress(mCompressFormat, mCompressQuality, out);
        Cache.Entry entry = new Cache.Entry();
        entry.data = out.toByteArray();
        mCache.put(url, entry);
    }
}
