/*
 * Describes one feed ad to a list adapter whatever its source: getters for size, duration, text,
 * app-download details, images and logos, plus the views, listener setters and video controls
 * needed to show and drive it. Express and self-rendered display each have their own media
 * listener setter and interaction listener getter.
 */
package com.kc.dw.core.ad.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kc.dw.core.domain.SsdAdInfo;
import com.zj.adlib.AutoInitProvider;

import java.util.List;

/**
 * The data and controls of one feed ad, whatever platform it comes from.
 */
@AutoInitProvider
public interface RecyclerAdData {

    int getWidth();

    int getHeight();

    long getDuration();

    String getContent();

    int getAdPatternType();

    String getFromLogo();

    MsCustomVideo getCustomVideo();

    String getVideoCover();

    String getVideoUrl();

    String getPlatform();

    String getIconUrl();

    String getIconTitle();

    String getTitle();

    String getDesc();

    String getAppName();

    String getAppIntro();

    String getAppPremissionUrl();

    String getAppSize();

    String getPrivacyAgreement();

    String getDeveloper();

    String getPackageName();

    String getAppVersion();

    List<SsdAdInfo.PermissionBean> getAppPermissionList();

    String getAppIntroUrl();

    String[] getImgUrls();

    int getInteractionType();

    String getFrom();

    String getFromId();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    String getActionText();

    View getExpressView();

    Bitmap getFromLogoBitmap();

    void setExpressMediaListener(ExpressMediaListener expressMediaListener);

    void setNativeMediaListener(NativeAdMediaListener nativeMediaListener);

    void setExpressAdInteractionListener(FeedExpressAdInteractionListener expressAdInteractionListener);

    FeedExpressAdInteractionListener getExpressAdInteractionListener();

    FeedInteractionListener getNativeAdInteractionListener();

    void bindMediaView(ViewGroup container, RecyclerAdMediaListener recyclerAdMediaListener);

    View getMediaView();

    /**
     * Chosen by overload resolution for a RecylcerAdInteractionListener argument; the next
     * overload takes a FeedInteractionListener instead.
     */
    void bindAdToView(Context context, ViewGroup container, List<View> clickViewList, RecylcerAdInteractionListener interactionListener);

    void bindAdToView(Context context, ViewGroup container, List<View> clickViewList, FeedInteractionListener nativeAdInteractionListener);

    void mute();

    void unmute();

    void startVideo();

    void replay();

    /**
     * The platform eCPM comes back as a String, not a number.
     */
    String getPlatFormEcpm();

    /**
     * Takes an Activity, unlike bindAdToView, which takes a plain Context.
     */
    void render(Activity activity);

    void destroy();
}
