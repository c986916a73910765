/*
 * Looks the application up by reflection on every call, with no caching; any reflective failure
 * yields null, so callers must handle a null context.
 */
package com.kc.bw.common.utils;

import android.content.Context;

import com.zj.adlib.AutoInitProvider;

/**
 * The running application's context, taken from the process's activity thread, so that no
 * caller has to set it first.
 */
@AutoInitProvider
public class ContextContainer {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
