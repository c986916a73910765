/*
 * Keeps one process-wide helper whose two SharedPreferences files are opened once from the
 * application context; each call picks its file by the isCpm flag, and missing keys read back as
 * an empty string.
 */
package com.kc.bw.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zj.adlib.AutoInitProvider;

/**
 * Strings kept in two preference files: one for CPM data, one for the rest.
 */
@AutoInitProvider
public class SharedPreferencesHelper {

    public static final String FILE_NAME = "zj_common_info";
    public static final String CPM_FILE_NAME = "zj_common_info_cpm";

    public static SharedPreferencesHelper instance;

    public final SharedPreferences preferences;
    public final SharedPreferences cpmPreferences;

    public SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        cpmPreferences = context.getSharedPreferences(CPM_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so only one instance is built; the first caller's context is used, and later
     * context arguments are ignored.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getPreferencesString(String key, boolean isCpm) {
        return (isCpm ? cpmPreferences : preferences).getString(key, "");
    }

    /**
     * apply() changes the in-memory values at once and writes the file in the background.
     */
    public void savePreferencesString(String key, String value, boolean isCpm) {
        (isCpm ? cpmPreferences : preferences).edit().putString(key, value).apply();
    }
}
