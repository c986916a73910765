/*
 * Stand-in for the SDK's playback tracking: the tracking server is not part of this project, so
 * each event is written to the log, with its slot, instead of being sent.
 */
package com.zj.adx.sdk.f1;

import android.util.Log;

import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdSlotInfo;

/**
 * Every method reduces to one info-level log line with an event name and the slot id, or null when
 * there is no slot.
 */
public class AdTracker {

    public static final String TAG = "AdTracker";

    public static void trackRenderStart(AdSlotInfo slotInfo, AdItem adItem) {
        track(slotInfo, "render_start");
    }

    public static void trackPause(AdSlotInfo slotInfo, AdItem adItem) {
        track(slotInfo, "pause");
    }

    public static void trackComplete(AdSlotInfo slotInfo, AdItem adItem) {
        track(slotInfo, "complete");
    }

    /**
     * The event name carries the percent, e.g. 25 logs progress_25.
     */
    public static void trackProgress(AdSlotInfo slotInfo, AdItem adItem, int percent) {
        track(slotInfo, "progress_" + percent);
    }

    /**
     * A null slotInfo is allowed and logs slot=null.
     */
    public static void track(AdSlotInfo slotInfo, String event) {
        Log.i(TAG, event + " slot=" + (slotInfo != null ? slotInfo.slotId : null));
    }
}
