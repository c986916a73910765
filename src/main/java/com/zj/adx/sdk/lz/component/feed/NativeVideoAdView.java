/*
 * Shows a video ad inside a feed view and covers the video with an image until playback has really
 * started. bindAd checks the item and takes its first video URL. loadCovers loads the cover image,
 * and once that image arrives it posts a resize and a playVideo call. playVideo installs fresh
 * listeners and starts the player, and when the player is prepared a polling loop checks every 100
 * ms whether the video has started, then fades the cover out. The fields finished, pollCount,
 * pollRunnable and the quartile flags are shared between polling, the player callbacks and the
 * pause, resume and replay methods, all of which put the cover back to fully opaque before they
 * act.
 */
package com.zj.adx.sdk.lz.component.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zj.adx.R;
import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.component.videoplayer.NiceVideoPlayer;
import com.zj.adx.sdk.component.videoplayer.QlickVideoPlayerController;
import com.zj.adx.sdk.component.videoplayer.VideoRenderingListener;
import com.zj.adx.sdk.f1.AdTracker;
import com.zj.adx.sdk.g1.AdViewUtils;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdMaterial;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.l.AdEventManager;
import com.zj.adx.sdk.l.VideoSurface;
import com.zj.adx.sdk.n.AdConfig;
import com.zj.adx.sdk.o1.ImageLoadTask;
import com.zj.adx.sdk.o1.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Native feed ad view that shows a cover image and plays a looping video
 * (NiceVideoPlayer) over it, fading the cover out once playback has started.
 */
public class NativeVideoAdView extends BaseFeedView {
    public static final String TAG = "NativeVideoAdView";
    /**
     * Bounds how many times the start poll runs; when the limit is reached, finish is called
     * anyway, so the cover fades even if the player never reports a start.
     */
    public static final int MAX_POLL_COUNT = 20; // ~2 seconds @100ms

    // Quartile reporting flags
    public boolean quarterReported, halfReported, threeQuarterReported;

    // Materials of the current slot; the first one decides whether the video is muted
    public List<AdMaterial> materials;

    public View containerView;
    public NiceVideoPlayer videoPlayer;
    public ImageView coverView;
    public ImageView logoView;
    public TextView adLabel;
    public RelativeLayout videoContainer;
    public AdItem adItem;
    public AdSlotInfo slotInfo;
    /**
     * Set to the player handed to the latest onPrepared callback.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The poll task that is currently scheduled, or null when none is; cancelPolling removes it by
     * this exact instance, so each tick must re-post the same object.
     */
    public Runnable pollRunnable;
    /**
     * Guards finish so that the cover fade runs only once per playback; playVideo, resumePlay and
     * play reset it before they start a new round.
     */
    public boolean finished = false;
    /**
     * Counts poll ticks toward MAX_POLL_COUNT; only playVideo sets it back to zero.
     */
    public int pollCount = 0;

    /**
     * Every constructor forwards to initAttributes, which does nothing here.
     */
    public NativeVideoAdView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public NativeVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    @SuppressLint("NewApi")
    public NativeVideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
        // No-op.
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated without a parent, so its root layout params are not applied; it
        // is added later with MATCH_PARENT in both directions.
        containerView = LayoutInflater.from(context).inflate(R.layout.zjadx_qlick_native_video, null);
        videoContainer = containerView.findViewById(R.id.lanzhi_rl_video_container);
        videoPlayer = containerView.findViewById(R.id.lanzhi_video_player);
        coverView = containerView.findViewById(R.id.lanzhi_video_cover);
        adLabel = containerView.findViewById(R.id.lanzhi_ad_label);
        // anchorView, closeView and labelView are not declared in this class, so these lines fill
        // inherited fields with views from the inflated layout.
        anchorView = videoContainer; // choice/logo anchor
        closeView = containerView.findViewById(R.id.lanzhi_btn_close);
        labelView = adLabel;

        addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // CENTER_CROP makes the cover fill the container, cropping whichever side is too long.
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logoView = containerView.findViewById(R.id.qlick_logo_imag);

    }

    

    @Override
    public void onContentSizeChanged(int width, int height) {
    }

    @Override
    public void initBackground() {
        // Background display handled in layout
    }

    public boolean isVideoAd() {
        return true;
    }

    @Override
    public void bindAd(AdSlotInfo slotInfo, AdItem adItem) {
        try {
            // If validate throws, the catch below reports it with the same 50009 code used for
            // every failure in this view.
            adItem.validate();

            this.adItem = adItem;
            this.slotInfo = slotInfo;

            List<String> videoUrls = adItem.getVideoUrls();

            if (videoUrls != null && !videoUrls.isEmpty()) {
                // Only the first URL is used; the return skips the error report, and onAdLoaded is
                // sent later from the cover load, not from here.
                String actualVideoUrl = videoUrls.get(0); // Use first video
                loadCovers(slotInfo, adItem, actualVideoUrl);
                return;
            }
            // No video URL available
            if (adListener != null) {
                // A null or empty URL list is reported as an error and nothing is loaded.
                adListener.onAdError(this, 50009, new IllegalArgumentException("No video content available"));
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onAdError(this, 50009, e);
            }
        }
    }



    /**
     * Starts two independent image loads. The cover load drives playback, and if it fails,
     * onAdError is sent and no video is started. The logo load is optional, and its failures are
     * ignored.
     */
    public final void loadCovers(AdSlotInfo slotInfo, AdItem adItem, String actualVideoUrl) {
        try {
            // Player and cover are both made visible before the cover bitmap arrives, so the cover
            // sits over the player from the start.
            videoPlayer.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);

            // Load cover (image/*)
            new ImageLoadTask(ImageLoader.getInstance(getContext()), new ImageLoadTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adListener != null) {
                        adListener.onAdError(NativeVideoAdView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    coverView.setImageBitmap(bitmap);
                    setVisibility(View.VISIBLE);
                    // Posting runs the resize and playVideo after the current pass, so the size
                    // fit sees the bitmap that was just set; onAdLoaded is therefore sent before
                    // playback begins.
                    post(() -> {
                        updateVideoSize();
                        // Set up video content and start playback using actual video URL
                        playVideo(slotInfo, adItem, actualVideoUrl);
                    });
                    if (adListener != null) adListener.onAdLoaded(NativeVideoAdView.this);
                }
            }).start(adItem.getCoverUrl());

            
            // The logo is fetched only when AdConfig returns a non-empty logo URL.
            if(!TextUtils.isEmpty(AdConfig.getLogoUrl())){
                new ImageLoadTask(ImageLoader.getInstance(getContext()), new ImageLoadTask.Callback() {
                    @Override
                    public void onError(Exception e) {
                    }
                    @Override
                    public void onLoad(Bitmap bitmap) {
                        logoView.setImageBitmap(bitmap);
                    }
                }).start(AdConfig.getLogoUrl());
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onAdError(this, 50009, e);
            }
        }
    }

    public final void updateVideoSize() {
        // Fitting is done by AdViewUtils from the player, cover and container views. It is called
        // after the cover loads and after layout or size changes, always through post.
        AdViewUtils.fitVideoSize(videoPlayer, coverView, videoContainer);
    }

    /**
     * Each call resets the poll state, installs a new controller and new listeners, then sets the
     * URL on the controller and starts the player. The controller is kept GONE, so its controls
     * never show, but its seek bar is still used to get progress.
     */
    public final void playVideo(AdSlotInfo slotInfo, AdItem adItem,String videoUrl) {
        try {
            finished = false;
            pollCount = 0;
            // A player hidden by an earlier error is shown again for the new playback.
            videoPlayer.setVisibility(View.VISIBLE);
            QlickVideoPlayerController controller = new QlickVideoPlayerController(getContext());
            videoPlayer.setController(controller);
            controller.setVisibility(GONE);

            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    // Playback is started and set to loop, and then polling begins through
                    // onVideoPrepared.
                    mp.start();
                    mp.setLooping(true);
                    onVideoPrepared();

                }


            });

            /**
             * 视频渲染监听
             */
            videoPlayer.setOnVideoRenderingListener(new VideoRenderingListener() {
                @Override
                public void onVideoRenderingStart(VideoSurface surface, int width, int height) {
                    // A render start is tracked, and all quartile flags are cleared so that the
                    // 25, 50 and 75 reports can fire again for this rendering.
                    AdTracker.trackRenderStart(slotInfo,adItem);
                    quarterReported = false;
                    halfReported = false;
                    threeQuarterReported = false;
                }

                @Override
                public void onVideoRenderingStopped(VideoSurface surface, RenderStopReason reason) {
                    // 播放退出逻辑
                    if (reason.equals(RenderStopReason.PAUSED)) {
                        AdTracker.trackPause(slotInfo,adItem);
                    }
                    if (reason.equals(RenderStopReason.COMPLETED)) {
                        AdTracker.trackComplete(slotInfo,adItem);
                    }

                }

                @Override
                public void onVideoRenderingPrepared(VideoSurface surface) {

                }

                @Override
                public void onVideoFrameUpdate(VideoSurface surface, int currentTime) {

                }
            });
            videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, final int what, final int extra) {
                    // On a player error, polling stops, the cover goes back to full opacity and
                    // the player is hidden; playVideo shows the player again on the next attempt.
                    cancelPolling();
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setAlpha(1f);
                    videoPlayer.setVisibility(View.GONE);
                    if (adListener != null) {
                        adListener.onAdError(NativeVideoAdView.this, 50009, new RuntimeException("Video error: code=" + what + ", extra=" + extra));
                    }
                    return false;
                }
            });

            // Progress-based quartile reporting
            controller.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // For example, if progress goes from 20 to 60, 25 and 50 are reported in this one
                // call and 75 stays pending until progress reaches 75.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Each quartile is checked on its own, so one step past several reports each.
                    if (progress >= 25 && !quarterReported) {
                        AdTracker.trackProgress(slotInfo, adItem, 25);
                        quarterReported = true;
                    }
                    if (progress >= 50 && !halfReported) {
                        AdTracker.trackProgress(slotInfo, adItem, 50);
                        halfReported = true;
                    }
                    if (progress >= 75 && !threeQuarterReported) {
                        AdTracker.trackProgress(slotInfo, adItem, 75);
                        threeQuarterReported = true;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The URL goes to the controller before videoPlayer.start is called.
            controller.setUrl(videoUrl);
            videoPlayer.start();
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onAdError(this, 50009, e);
            }
        }
    }

    @Override
    public void setAdSlot(QlickAdSlot slot) {
        // onSlotChanged runs before the materials are read. A null slot leaves the current
        // materials as they are, but the mute state below is still set again.
        this.adSlot = slot;
        onSlotChanged();
        if (slot != null) {
            if (AdConfig.getInstance().getMaterialStore() != null) {
                materials = AdConfig.instance.getMaterialStore().getMaterials(slot.getSlotID());
            } else {
                // With no material store the list is empty, which means sound on.
                materials = Collections.EMPTY_LIST;
            }
        }
        if (videoPlayer != null) {
            // Mute according to the first material of the slot
            // Muted only when the first material exists and asks for it; a null or empty list
            // means sound on.
            videoPlayer.setMuted(materials != null && !materials.isEmpty() && materials.get(0) != null && materials.get(0).isMuted());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
        invalidate();
        // Register the player with the event manager
        AdEventManager.getInstance().setCurrentPlayer(videoPlayer);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a pending poll tick from running after the view has left the
        // window; the cover is put back so that it shows on the next attach.
        cancelPolling();
        // Reset state
        if (coverView != null) {
            coverView.animate().cancel();
            coverView.setVisibility(VISIBLE);
            coverView.setAlpha(1f);
        }
        if (videoPlayer != null) AdEventManager.getInstance().releaseCurrentPlayer();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Posted so that the fit runs after this layout pass has finished.
            post(this::updateVideoSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Update video size when view size changes
        if (w != oldw || h != oldh) {
            post(this::updateVideoSize);
        }
    }

    // ===== Polling for playback start =====
    public final void setPollStart() {
        // Any earlier chain is cancelled first, so at most one poll chain runs; the first tick
        // fires 100 ms later.
        cancelPolling();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops a tick that was already queued when finish ran.
                if (finished)
                    return;
                pollCount++;

                // Stop polling once playback has started
                if (isVideoStarted()) {
                    finish();
                    return;
                }

                if (pollCount >= MAX_POLL_COUNT) {
                    finish();
                } else {
                    // Re-posting the same runnable keeps pollRunnable pointing at the queued
                    // instance, so cancelPolling can still remove it.
                    postDelayed(this, 100);
                }
            }
        };
        postDelayed(pollRunnable, 100);
    }

    public final void cancelPolling() {
        if (pollRunnable != null) {
            removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
    }

    /**
     * The video counts as started only when it is playing and has either a position or a buffer
     * above zero. Playing at position 0 with buffer 0 returns false, and polling goes on. Any
     * exception from the player counts as not started.
     */
    public final boolean isVideoStarted() {
        if (videoPlayer == null)
            return false;

        boolean videoIsPlaying;
        long position;
        int buffer;
        try {
            videoIsPlaying = videoPlayer.isPlaying();

            position = videoPlayer.getCurrentPosition();
            buffer= videoPlayer.getBufferPercentage();
        } catch (Exception e) {
            // Silent error handling
            return false;
        }

        // Consider video started if playing and has position/buffer
        return videoIsPlaying && (position > 0 || buffer > 0);
    }

    /**
     * Idempotent: the first call marks the round finished, stops polling and fades the cover, and
     * later calls return at once.
     */
    public final void finish() {
        if (finished)
            return;
        finished = true;
        cancelPolling();
        fadeOutCover();
    }

    /**
     * Does something only while the player is playing: it stops polling, pauses the player and
     * shows the cover fully opaque at once.
     */
    public void pauseIfPlaying(){
        if(videoPlayer !=null && videoPlayer.isPlaying()){
            cancelPolling();
            videoPlayer.pause();
            if (coverView != null) {
                coverView.animate().cancel();
                coverView.setVisibility(VISIBLE);
                coverView.setAlpha(1f);
            }
        }
    }
    // Fade out cover when playback succeeds
    public final void fadeOutCover() {
        try {
            // Fades only a cover that is visible and not already nearly transparent, above an
            // alpha of 0.1. Any running animation on the cover is cancelled before the 300 ms fade
            // starts.
            if (coverView != null && coverView.getVisibility() == VISIBLE && coverView.getAlpha() > 0.1f) {
                coverView.animate().cancel();
                coverView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new android.animation.AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(android.animation.Animator animation) {
                                try {
                                    if (coverView != null) {
                                        // Both cancel and end leave the cover INVISIBLE, so it
                                        // keeps its layout space instead of collapsing as GONE
                                        // would.
                                        coverView.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    // Silent error handling
                                }
                            }

                            @Override
                            public void onAnimationEnd(android.animation.Animator animation) {
                                try {
                                    if (coverView != null) {
                                        coverView.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    // Silent error handling
                                }
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            // Fallback: ensure hidden if something went wrong
            try {
                if (coverView != null) {
                    // If setting up the animation throws, the cover is hidden at once without a
                    // fade.
                    coverView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Does not call pause on the player itself. It stops polling, shows the cover, and
        // releases the current player through AdEventManager.
        if (videoPlayer != null) {
            cancelPolling();
            if (coverView != null) {
                coverView.animate().cancel();
                coverView.setVisibility(VISIBLE);
                coverView.setAlpha(1f);
            }
            AdEventManager.getInstance().releaseCurrentPlayer();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlay() {
        // Shows the cover, clears finished, shows the player again and restarts it, then polls so
        // the cover fades once playback is detected.
        if (videoPlayer != null) {
            if (coverView != null) {
                coverView.animate().cancel();
                coverView.setVisibility(VISIBLE);
                coverView.setAlpha(1f);
            }
            finished = false;
            videoPlayer.setVisibility(VISIBLE);
            videoPlayer.restart();
            setPollStart();
        }
    }

    /**
     * 播放下一条广告视频
     */
    public final void playNextVideo() {
        // Shows the cover, releases the player unless it is idle, and then plays the first URL of
        // the current adItem again. Nothing is scheduled when adItem is null or has no URLs.
        if (videoPlayer != null) {
            try {
                if (coverView != null) {
                    coverView.animate().cancel();
                    coverView.setVisibility(VISIBLE);
                    coverView.setAlpha(1f);
                }
                if (!videoPlayer.isIdle()) {
                    videoPlayer.release();
                }
               
                List<String> videoUrls = adItem != null ? adItem.getVideoUrls() : null;

                if (videoUrls != null && !videoUrls.isEmpty()) {
                    
                    // playVideo runs 100 ms later on the view's handler, after the release has
                    // been done.
                    postDelayed(() -> {
                        playVideo(slotInfo, adItem,videoUrls.get(0));
                    }, 100);
                }
            } catch (Exception e) {
                // 确保在异常情况下显示封面图
                if (coverView != null) {
                    coverView.setVisibility(VISIBLE);
                    coverView.setAlpha(1f);
                }
            }
        }
    }


    /**
     * Always shows the cover first. Then there are three cases: a completed player is restarted
     * and polled; a player that is already playing is left as it is; in any other state
     * playNextVideo reloads the first URL.
     */
    public void play(){
        if (videoPlayer != null) {
            if (coverView != null) {
                coverView.animate().cancel();
                coverView.setVisibility(VISIBLE);
                coverView.setAlpha(1f);
            }
            if (videoPlayer.isCompleted()) {
                // 从完成状态恢复，重新播放
                videoPlayer.restart();
                finished = false;
                setPollStart();
            } else if (!videoPlayer.isIdle() && videoPlayer.isPlaying()) {
                // 正在播放中，不需要重新加载
            } else {
                // 未播放状态，播放下一个广告视频
                playNextVideo();
            }
        }
    }

    /**
     * Called from onPrepared, so polling begins only once the player has been prepared.
     */
    public final void onVideoPrepared() {
        setPollStart();
    }

    
}
