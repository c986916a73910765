/*
 * Stand-in for the SDK's ad log record: the log server is not part of this project, so each
 * record is written to the log instead of being sent.
 */
package com.kc.dw.core.service.logrecord;

import android.util.Log;

import com.kc.dw.core.loader.AdLoaderWrapper;
import com.kc.dw.core.router.log.bean.TypeMsg;
import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class AdLogRecorder {

    public static final String TAG = "AdLogRecorder";

    /**
     * One error-level line per call, carrying the ad type, tag, code and message.
     */
    public static void logError(int adType, String tag, AdLoaderWrapper<?> adWrapper, int errCode, String errMsg) {
        Log.e(TAG, "adType=" + adType + " " + tag + " error code=" + errCode + " msg=" + errMsg);
    }

    /**
     * msg must not be null, since its data field is read; e.g. new TypeMsg().setData(2) logs
     * type=2 at info level.
     */
    public static void logMessage(int adType, String tag, AdLoaderWrapper<?> adWrapper, TypeMsg msg) {
        Log.i(TAG, "adType=" + adType + " " + tag + " type=" + msg.data);
    }
}
