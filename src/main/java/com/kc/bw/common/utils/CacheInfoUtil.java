/*
 * Caches a string made by a supplier in SharedPreferences under a key, with a lifetime given in
 * minutes on each call. getInfo reads the stored JSON into HelperEntity. It then either returns
 * the still-valid value, or calls the supplier, saves the new value with a fresh absolute expiry
 * and returns it. Failures are logged and sent through reportErrorInfo, and the caller gets an
 * empty string.
 */
package com.kc.bw.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.kc.bw.common.runnable.HasReturnRunnable;
import com.kc.bw.StringDecoder;
import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class CacheInfoUtil {
    /**
     * isCpm is passed unchanged to every preferences read and write, and the supplier runs at most
     * once per call.
     */
    public static String getInfo(Context context, String fileName, String keyTag, boolean isCpm,
                                 long expirationTime, HasReturnRunnable<String> runnable) {
        try {
            // A zero lifetime turns the lookup off: it returns an empty string without calling the
            // supplier or touching the store.
            if (expirationTime == 0) {
                DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                return "";
            }
            // A negative lifetime bypasses the cache: the supplier runs on every call and nothing
            // is read or saved.
            if (expirationTime < 0) {
                DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                return runnable.run();
            }
            // minutes to milliseconds
            expirationTime = expirationTime * 60 * 1000;
            String info = SharedPreferencesHelper.getInstance(context).getPreferencesString(keyTag, isCpm);
            // Nothing stored yet: fetch, and save the result even when empty, so an empty fetch is
            // cached as an empty string until it expires rather than retried on each call.
            if (TextUtils.isEmpty(info)) {
                DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                info = runnable.run();
                if (TextUtils.isEmpty(info)) {
                    DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                    info = "";
                }
                HelperEntity entity = new HelperEntity(info, System.currentTimeMillis() + expirationTime);
                String json = GsonUtils.getInstance().toJson(entity);
                SharedPreferencesHelper.getInstance(context).savePreferencesString(keyTag, json, isCpm);
            } else {
                // A parse failure here lands in the catch below.
                HelperEntity entity = GsonUtils.getInstance().fromJson(info, HelperEntity.class);
                // The entry stays valid while its absolute time is in the future; saved at time t
                // with 30 minutes, it is served until t + 1,800,000 ms.
                if (entity.getExpirationTime() > System.currentTimeMillis()) {
                    DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                    info = entity.getInfo();
                } else {
                    DebugLog.common_debug(StringDecoder.decode(""), keyTag);
                    info = runnable.run();
                    // Unlike the first-fetch branch, an empty refresh is not saved: the expired
                    // entry stays, so the next call tries the supplier again.
                    if (TextUtils.isEmpty(info)) {
                        return "";
                    }
                    entity = new HelperEntity(info, System.currentTimeMillis() + expirationTime);
                    String json = GsonUtils.getInstance().toJson(entity);
                    SharedPreferencesHelper.getInstance(context).savePreferencesString(keyTag, json, isCpm);
                }
            }
            return info;
        } catch (Throwable e) {
            DebugLog.common_w(StringDecoder.decode("") + e);
            reportErrorInfo(StringDecoder.decode("") + keyTag + StringDecoder.decode(""), e);
            return "";
        }
    }

    /**
     * Builds the report text as msg followed by e.toString(), or msg alone when e is null, and
     * sends it with the application context.
     */
    public static void reportErrorInfo(String msg, Throwable e) {
        String errorInfo = "";
        if (e != null) {
            errorInfo = e.toString();
        }
        StringBuilder sb = new StringBuilder(msg);
        sb.append(errorInfo);
        ReportUtils.exReport(ContextContainer.getApplicationContext(), 999961, StringDecoder.decode(""), sb.toString());
    }

    /**
     * Shape saved as JSON: the cached string plus its absolute expiry in epoch milliseconds, taken
     * from System.currentTimeMillis.
     */
    @AutoInitProvider
    public static class HelperEntity {

        public String info;
        public long expirationTime;

        public HelperEntity(String info, long expirationTime) {
            this.info = info;
            this.expirationTime = expirationTime;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") +
                    StringDecoder.decode("") + info + '"' +
                    StringDecoder.decode("") + expirationTime +
                    '}';
        }
    }
}
