/*
 * Stand-in for the SDK's error report: the report server is not part of this project, so each
 * report is written to the log instead of being sent.
 */
package com.kc.bw.common.utils;

import android.content.Context;
import android.util.Log;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class ReportUtils {

    public static final String TAG = "ReportUtils";

    /**
     * A null context is allowed and prints as app=null; the code, tag and message follow on the
     * same warning line, with tag and message joined directly.
     */
    public static void exReport(Context context, int code, String tag, String msg) {
        String app = context != null ? context.getPackageName() : null;
        Log.w(TAG, "app=" + app + " code=" + code + " " + tag + msg);
    }
}
