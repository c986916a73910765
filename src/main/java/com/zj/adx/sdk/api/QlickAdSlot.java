/*
 * An immutable slot id; QlickFeedAd hands it to its NativeVideoAdView through setAdSlot.
 */
package com.zj.adx.sdk.api;

/**
 * The ad slot a caller asks for, by its id.
 */
public class QlickAdSlot {

    public final String slotID;

    public QlickAdSlot(String slotID) {
        this.slotID = slotID;
    }

    public String getSlotID() {
        return slotID;
    }
}
