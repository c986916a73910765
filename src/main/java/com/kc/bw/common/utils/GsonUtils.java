/*
 * One Gson, built when the class loads, is returned to every caller.
 */
package com.kc.bw.common.utils;

import com.google.gson.Gson;
import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class GsonUtils {

    public static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
