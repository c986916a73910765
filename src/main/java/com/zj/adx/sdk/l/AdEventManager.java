/*
 * A single eagerly created instance holding one player reference.
 */
package com.zj.adx.sdk.l;

import com.zj.adx.sdk.component.videoplayer.NiceVideoPlayer;

/**
 * Keeps the player of the ad on screen, so that it can be released when the ad goes away.
 */
public class AdEventManager {

    public static final AdEventManager instance = new AdEventManager();

    public NiceVideoPlayer currentPlayer;

    public static AdEventManager getInstance() {
        return instance;
    }

    /**
     * Replaces the reference without releasing the earlier player.
     */
    public void setCurrentPlayer(NiceVideoPlayer player) {
        currentPlayer = player;
    }

    /**
     * Releases and clears, so a second call does nothing.
     */
    public void releaseCurrentPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
