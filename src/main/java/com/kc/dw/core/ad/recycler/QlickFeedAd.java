/*
 * Wraps one NativeVideoAdView as both the media view and the express view, and turns the view's
 * loaded, error and closed callbacks into calls on whichever feed listener the display mode
 * selects. The express flag, fixed at construction, decides every route: express events go to the
 * express interaction listener, self-rendered ones to the listener stored by bindAdToView. The
 * video control methods forward to the same view.
 */
package com.kc.dw.core.ad.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zj.adlib.AutoInitProvider;
import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.lz.component.feed.NativeVideoAdView;
import com.zj.adx.sdk.p0.AdListener;

import java.util.List;

/**
 * A feed ad of this SDK's own: its media view and express view is a {@link NativeVideoAdView},
 * whose listener calls become the feed listeners' calls.
 */
@AutoInitProvider
public class QlickFeedAd extends FeedAd<FeedInteractionListener> {

    public final NativeVideoAdView videoView;
    public final AdSlotInfo slotInfo;
    public final AdItem adItem;
    /**
     * Read only on a self-rendered error; while it is null such errors are not passed on.
     */
    public NativeAdMediaListener nativeMediaListener;

    public QlickFeedAd(Context context, QlickAdSlot slot, AdSlotInfo slotInfo, AdItem adItem, boolean nativeExpress) {
        this.slotInfo = slotInfo;
        this.adItem = adItem;
        this.nativeExpress = nativeExpress;
        videoView = new NativeVideoAdView(context);
        videoView.setAdSlot(slot);
        mediaView = videoView;
        videoView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(View adView) {
                // In express mode a load fires onRenderSuccess and then onAdExposure, both on the
                // express listener, since listener() returns it too.
                if (isNativeExpress() && getExpressAdInteractionListener() != null) {
                    getExpressAdInteractionListener().onRenderSuccess();
                }
                if (listener() != null) {
                    listener().onAdExposure();
                }
            }

            @Override
            public void onAdError(View adView, int code, Exception e) {
                // A render error reaches the express listener with the exception as text, "null"
                // when e is null; a self-rendered error goes to the media listener instead, and no
                // exposure is reported either way.
                if (isNativeExpress()) {
                    if (getExpressAdInteractionListener() != null) {
                        getExpressAdInteractionListener().onRenderError(code, String.valueOf(e));
                    }
                } else if (nativeMediaListener != null) {
                    nativeMediaListener.onVideoError();
                }
            }

            @Override
            public void onAdClosed(View adView) {
                if (listener() != null) {
                    listener().onAdClosed();
                }
            }
        });
    }

    /** The listener of the way this ad is shown: express or self-rendered. */
    public FeedInteractionListener listener() {
        // Returns null when the chosen listener is unset, which every caller in this class checks.
        return isNativeExpress() ? getExpressAdInteractionListener() : nativeListener;
    }

    @Override
    public View getExpressView() {
        return videoView;
    }

    @Override
    public void setNativeMediaListener(NativeAdMediaListener nativeMediaListener) {
        this.nativeMediaListener = nativeMediaListener;
    }

    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViewList, FeedInteractionListener nativeAdInteractionListener) {
        // Stored in both modes; click views always report to this listener, even when express mode
        // routes other events elsewhere.
        nativeListener = nativeAdInteractionListener;
        if (clickViewList != null) {
            for (View view : clickViewList) {
                // The listener is read at click time, so a later bindAdToView call redirects
                // clicks already wired.
                view.setOnClickListener(v -> {
                    if (nativeListener != null) {
                        nativeListener.onAdClicked();
                    }
                });
            }
        }
        // render also calls bindAd, after FeedAd's own render, so both entry points leave the view
        // bound to this slot and item.
        videoView.bindAd(slotInfo, adItem);
    }

    @Override
    public void render(Activity activity) {
        super.render(activity);
        videoView.bindAd(slotInfo, adItem);
    }

    @Override
    public void startVideo() {
        videoView.play();
    }

    @Override
    public void pauseVideo() {
        videoView.pauseIfPlaying();
    }

    @Override
    public void resumeVideo() {
        videoView.resumePlay();
    }

    @Override
    public void stopVideo() {
        videoView.pausePlay();
    }

    @Override
    public void replay() {
        videoView.playNextVideo();
    }

    @Override
    public void mute() {
        videoView.videoPlayer.setMuted(true);
    }

    @Override
    public void unmute() {
        videoView.videoPlayer.setMuted(false);
    }

    @Override
    public void destroy() {
        videoView.pausePlay();
    }
}
