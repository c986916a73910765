/*
 * Fetches a URL through java.net.URL, decodes it with BitmapFactory and caches the bitmap in an
 * LruCache keyed by the URL string. One instance is created lazily and shared, and ImageLoadTask
 * calls its blocking load from pool threads.
 */
package com.zj.adx.sdk.o1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads bitmaps from URLs (http, https or file) and keeps them in a memory cache.
 */
public class ImageLoader {

    public static ImageLoader instance;

    /**
     * The budget is counted in bytes: an eighth of the VM's maximum heap. sizeOf charges each
     * bitmap its byte count, so a 160x90 bitmap at 4 bytes per pixel costs 57,600.
     */
    public final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Blocks while loading; call it off the main thread. */
    public Bitmap load(String url) throws IOException {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode. Throwing here keeps nulls out of
        // the cache and away from callers.
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + url);
        }
        cache.put(url, bitmap);
        return bitmap;
    }
}
