/*
 * Holds the URL that NiceVideoPlayer.start reads when it opens media, and a seek bar along the
 * bottom that the player's progress loop updates.
 */
package com.zj.adx.sdk.component.videoplayer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The controls of a NiceVideoPlayer: the URL to play and a seek bar that follows playback as a
 * percentage.
 */
public class QlickVideoPlayerController extends FrameLayout {

    public final SeekBar seekBar;
    public String url;

    public QlickVideoPlayerController(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        // A maximum of 100 matches the whole percent NiceVideoPlayer passes to setProgress.
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Read only when playback starts, so a new URL takes effect only after a release and a new
     * start.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int percent) {
        seekBar.setProgress(percent);
    }
}
