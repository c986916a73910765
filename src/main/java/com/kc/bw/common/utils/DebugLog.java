/*
 * Both methods log under the fixed tag DebugLog; common_debug appends its tag argument to the
 * message instead.
 */
package com.kc.bw.common.utils;

import android.util.Log;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static void common_debug(String msg, String tag) {
        Log.d(TAG, msg + tag);
    }

    public static void common_w(String msg) {
        Log.w(TAG, msg);
    }
}
