/*
 * Runs one ImageLoader load on a shared cached thread pool and posts either the bitmap or the
 * exception back to the main looper. Either way, the callback runs on the main thread.
 */
package com.zj.adx.sdk.o1;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one image off the main thread and answers on the main thread.
 */
public class ImageLoadTask {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Callback {
        void onLoad(Bitmap bitmap);

        void onError(Exception e);
    }

    public final ImageLoader loader;
    public final Callback callback;

    public ImageLoadTask(ImageLoader loader, Callback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    public void start(String url) {
        // The handler is built before the work is queued and targets the main looper, whichever
        // thread calls start.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = loader.load(url);
                main.post(() -> callback.onLoad(bitmap));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }
}
