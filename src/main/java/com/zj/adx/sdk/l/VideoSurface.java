/*
 * Bridges two orders of events: a player may attach before or after the texture's surface exists,
 * and whichever comes second connects them. When the texture goes away, the player is unhooked
 * before the surface is released.
 */
package com.zj.adx.sdk.l;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * The TextureView a video is drawn on: it hands its surface to the attached player as soon as
 * the surface exists.
 */
public class VideoSurface extends TextureView implements TextureView.SurfaceTextureListener {

    public Surface surface;
    public MediaPlayer mediaPlayer;

    public VideoSurface(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /** Attaches a player, or detaches the current one with null. */
    public void attach(MediaPlayer player) {
        // The player is stored even without a surface, so onSurfaceTextureAvailable can connect it
        // later; null leaves the old player's surface untouched.
        mediaPlayer = player;
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        attach(mediaPlayer);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
