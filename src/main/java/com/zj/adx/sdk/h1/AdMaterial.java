/*
 * One mute flag, set at construction and left public for later change.
 */
package com.zj.adx.sdk.h1;

/**
 * A material configured for a slot.
 */
public class AdMaterial {

    public boolean muted;

    public AdMaterial(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
