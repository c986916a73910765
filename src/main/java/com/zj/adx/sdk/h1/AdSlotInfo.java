/*
 * An immutable slot id; AdTracker logs it with each event.
 */
package com.zj.adx.sdk.h1;

/**
 * The slot an ad item was served for.
 */
public class AdSlotInfo {

    public final String slotId;

    public AdSlotInfo(String slotId) {
        this.slotId = slotId;
    }
}
