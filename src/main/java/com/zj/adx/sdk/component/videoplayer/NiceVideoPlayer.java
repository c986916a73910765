/*
 * Owns at most one MediaPlayer at a time: start builds and prepares it, pause and restart move it
 * between playing and paused, and release frees it so start can run again. An int state tracks
 * preparing, prepared, paused, completed and error, and the queries check it so the MediaPlayer is
 * not asked for position or duration before it is ready. Once prepared, a self-reposting runnable
 * copies progress into the controller's seek bar.
 */
package com.zj.adx.sdk.component.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zj.adx.sdk.l.VideoSurface;

/**
 * A video player view over {@link MediaPlayer}: it draws on a {@link VideoSurface}, plays the
 * URL its controller holds and pushes playback progress into the controller.
 */
public class NiceVideoPlayer extends FrameLayout {

    /**
     * STATE_PREPARED also covers playing, and isPlaying tells the two apart by asking the
     * MediaPlayer; idle is not a state value but mediaPlayer being null.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;
    public static final int PROGRESS_INTERVAL_MS = 100;

    public final VideoSurface surface;
    public QlickVideoPlayerController controller;
    public MediaPlayer mediaPlayer;
    public int state;
    public int bufferPercentage;
    public boolean muted;

    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;
    public VideoRenderingListener renderingListener;

    /**
     * Reposts itself every 100 ms until onError or release removes it, even while paused. The long
     * product keeps 100 × position from overflowing int; e.g. 3500 of 4000 ms sets 87.
     */
    public final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            if (isPlaying() && duration > 0) {
                controller.setProgress((int) (100L * getCurrentPosition() / duration));
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new VideoSurface(context);
        addView(surface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setController(QlickVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoRenderingListener(VideoRenderingListener listener) {
        renderingListener = listener;
    }

    /** Opens the controller's URL and prepares it asynchronously; only when idle. */
    public void start() {
        if (!isIdle() || controller == null) {
            return;
        }
        // The new player is stored before preparing, so the view is no longer idle and a second
        // start call returns at once.
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        state = STATE_PREPARING;
        bufferPercentage = 0;
        // Volume is applied here because setMuted skips players that are still preparing. Removing
        // before posting keeps only one progress loop running.
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            applyVolume();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            removeCallbacks(progressUpdate);
            post(progressUpdate);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingListener != null) {
                renderingListener.onVideoRenderingStart(surface, mp.getVideoWidth(), mp.getVideoHeight());
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        player.setOnCompletionListener(mp -> {
            // After an error the player reports completion too; that is not a finished video.
            if (state == STATE_ERROR) {
                return;
            }
            state = STATE_COMPLETED;
            if (renderingListener != null) {
                renderingListener.onVideoRenderingStopped(surface, VideoRenderingListener.RenderStopReason.COMPLETED);
            }
        });
        player.setOnErrorListener(this::onError);
        try {
            player.setDataSource(controller.url);
            surface.attach(player);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source or begin preparing goes through onError; mediaPlayer
            // stays set, so start and restart do nothing until release.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Stops the progress loop and returns the error listener's answer, or false when none is set.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        removeCallbacks(progressUpdate);
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    /** Starts when idle; plays on when paused or completed. */
    public void restart() {
        if (isIdle()) {
            start();
        } else if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            state = STATE_PREPARED;
        }
    }

    /**
     * Only a playing player is paused, so a call while paused or preparing neither changes state
     * nor notifies the listener.
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (renderingListener != null) {
                renderingListener.onVideoRenderingStopped(surface, VideoRenderingListener.RenderStopReason.PAUSED);
            }
        }
    }

    /**
     * state is left as it was; isIdle and hasMedia look at mediaPlayer first, so the old value
     * does not matter after release.
     */
    public void release() {
        if (mediaPlayer != null) {
            removeCallbacks(progressUpdate);
            surface.attach(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isIdle() {
        return mediaPlayer == null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == STATE_PREPARED && mediaPlayer.isPlaying();
    }

    public boolean isCompleted() {
        return mediaPlayer != null && state == STATE_COMPLETED;
    }

    public int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns 0 while preparing, in error or idle, which progressUpdate treats as nothing to
     * report.
     */
    public int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * The flag is kept either way; a player still preparing gets it from the prepared callback.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (hasMedia()) {
            applyVolume();
        }
    }

    public boolean hasMedia() {
        return mediaPlayer != null && state != STATE_PREPARING && state != STATE_ERROR;
    }

    public void applyVolume() {
        float volume = muted ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }
}
