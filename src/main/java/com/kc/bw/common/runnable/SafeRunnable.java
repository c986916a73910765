/*
 * Wraps a Runnable so that anything it throws, including Errors, is caught and logged as a warning
 * with its stack trace instead of reaching the thread that calls run().
 */
package com.kc.bw.common.runnable;

import android.util.Log;

import com.kc.bw.StringDecoder;
import com.zj.adlib.AutoInitProvider;

/**
 * 捕获异常的Runnable
 */
@AutoInitProvider
public class SafeRunnable implements Runnable {

    public final String TAG = StringDecoder.decode("") + SafeRunnable.class.getSimpleName();

    public final Runnable originalRunnable;

    public SafeRunnable(Runnable originalRunnable) {
        this.originalRunnable = originalRunnable;
    }

    @Override
    public void run() {
        try {
            // A null wrapped task makes run() a no-op.
            if (originalRunnable != null) {
                originalRunnable.run();
            }
        } catch (Throwable e) {
            Log.w(TAG, StringDecoder.decode("") + Log.getStackTraceString(e));
        }
    }
}
