/*
 * Holds the display data of one feed ad in public fields, serves it through the RecyclerAdData
 * getters, and binds the ad into a caller's container. isNativeExpress() picks one of two paths.
 * On the native path, the caller's listeners are wrapped and mediaView is placed into the
 * container. On the express path, an Activity is resolved, an express listener is installed and
 * render is called. Here the video controls, the media-listener setters and the
 * FeedInteractionListener bind overload have empty bodies, so a subclass must override them before
 * those events or bindings have any effect.
 */
package com.kc.dw.core.ad.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdLoaderWrapper;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.router.log.bean.TypeMsg;
import com.kc.dw.core.service.logrecord.AdLogRecorder;
import com.zj.adlib.AutoInitProvider;

import java.util.List;

@AutoInitProvider
public abstract class FeedAd<T extends InteractionListener> extends BaseAd<T> implements RecyclerAdData {

    public String platform;
    public String iconUrl;
    public String iconTitle;
    public String title;
    public String desc;
    public String[] imgUrls;
    public String from;
    public String fromId;
    public String appVersion;
    public String appName;
    public String appIntro;
    public String appSize;
    public String developer;
    public String packageName;
    public String privacyAgreement;
    public String appPremissionUrl;
    public List<SsdAdInfo.PermissionBean> appPermissionList;
    public String appIntroUrl;
    public int interactionType;

    public long duration;
    public int width;
    public int height;
    public String content;
    public int adPatternType;
    public String fromLogo;
    public Bitmap fromLogoBitmap;
    public View mediaView;

    public String actionText;

    /**
     * Set only through setExpressAdInteractionListener, so each express bindAdToView call replaces
     * the previous wrapper.
     */
    private FeedExpressAdInteractionListener expressListener;

    /**
     * Returned by getNativeAdInteractionListener but never assigned in this class, so it stays
     * null unless other code sets it.
     */
    public FeedInteractionListener nativeListener;

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getAdPatternType() {
        return adPatternType;
    }

    @Override
    public String getFromLogo() {
        return fromLogo;
    }

    /**
     * With these defaults, a feed ad reports no custom video, an empty cover and an empty video
     * URL unless a subclass overrides them.
     */
    @Override
    public MsCustomVideo getCustomVideo() {
        return null;
    }

    @Override
    public String getVideoCover() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Stores the wrapper in the inherited adWrapper field, which the render log and the
     * render-error log both pass to AdLogRecorder.
     */
    public void setPlatformLoader(AdLoaderWrapper<RecyclerMixCommonAdLoader> adWrapper) {
        this.adWrapper = adWrapper;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconTitle() {
        return iconTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppIntro() {
        return appIntro;
    }

    @Override
    public String getAppPremissionUrl() {
        return appPremissionUrl;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    @Override
    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    @Override
    public String getDeveloper() {
        return developer;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public List<SsdAdInfo.PermissionBean> getAppPermissionList() {
        return appPermissionList;
    }

    @Override
    public String getAppIntroUrl() {
        return appIntroUrl;
    }

    @Override
    public String[] getImgUrls() {
        return imgUrls;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getFromId() {
        return fromId;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }


    @Override
    public void stopVideo() {

    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public View getExpressView() {
        return null;
    }

    @Override
    public Bitmap getFromLogoBitmap() {
        return fromLogoBitmap;
    }

    /**
     * Empty here, so a listener passed in is dropped unless a subclass overrides this method.
     */
    @Override
    public void setExpressMediaListener(ExpressMediaListener expressMediaListener) {

    }

    /**
     * Empty here, so the forwarding listener built in bindMediaView reaches the caller only if a
     * subclass overrides this method.
     */
    @Override
    public void setNativeMediaListener(NativeAdMediaListener nativeMediaListener) {

    }

    @Override
    public void setExpressAdInteractionListener(FeedExpressAdInteractionListener expressAdInteractionListener) {
        this.expressListener = expressAdInteractionListener;
    }

    @Override
    public FeedExpressAdInteractionListener getExpressAdInteractionListener() {
        return expressListener;
    }

    @Override
    public FeedInteractionListener getNativeAdInteractionListener() {
        return nativeListener;
    }


    /**
     * Express ads bring their own view through render, so this only runs for native ads. It
     * returns without touching the container when no mediaView has been set.
     */
    @Override
    public void bindMediaView(ViewGroup container, final RecyclerAdMediaListener recyclerAdMediaListener) {
        if (isNativeExpress()) {
            return;
        }
        View view = getMediaView();
        if (view == null) {
            return;
        }
        // Each callback checks the caller's listener for null, so passing null still binds the
        // view and drops the events.
        setNativeMediaListener(new NativeAdMediaListener() {
            @Override
            public void onVideoStart() {
                if (recyclerAdMediaListener != null) {
                    recyclerAdMediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (recyclerAdMediaListener != null) {
                    recyclerAdMediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (recyclerAdMediaListener != null) {
                    recyclerAdMediaListener.onVideoResume();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (recyclerAdMediaListener != null) {
                    recyclerAdMediaListener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoError() {
                if (recyclerAdMediaListener != null) {
                    recyclerAdMediaListener.onVideoError();
                }
            }
        });

        // Clearing first leaves only the media view in the container, even when a recycled
        // container still holds an earlier ad's view.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    /**
     * The caller's listener is wrapped in the form each path needs. Both wrappers forward click,
     * exposure and close only when the caller's listener is non-null.
     */
    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViewList, final RecylcerAdInteractionListener interactionListener) {

        if (!isNativeExpress()) {
            // Delegates to the FeedInteractionListener overload, which is empty here, so native
            // binding depends on a subclass override.
            bindAdToView(context, container, clickViewList, new FeedInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }
                }

                @Override
                public void onAdExposure() {
                    if (interactionListener != null) {
                        interactionListener.onAdExposure();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (interactionListener != null) {
                        interactionListener.onAdClosed();
                    }
                }
            });
            return;
        }
        // The given context is tried first, then the container's context. For example, an
        // application context with an Activity-hosted container still resolves to that Activity.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            if (container.getContext() instanceof Activity) {
                activity = (Activity) container.getContext();
            }
        }
        // Without an Activity the method returns before setting any listener or rendering, and the
        // caller receives no callback at all.
        if (activity == null) {
            return;
        }

        setExpressAdInteractionListener(new FeedExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess() {
                // Nothing is placed when getExpressView() is null. Any exception from swapping
                // views is printed instead of propagating out of the render callback.
                try {
                    if (container != null) {
                        if (getExpressView() != null) {
                            container.removeAllViews();
                            container.addView(getExpressView());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRenderError(int errCode, String errMsg) {
                // The failure is logged with the ad's loader wrapper before the caller is told the
                // render failed.
                AdLogRecorder.logError(5, "", adWrapper, errCode, errMsg);
                if (interactionListener != null) {
                    interactionListener.onAdRenderFailed();
                }
            }

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (interactionListener != null) {
                    interactionListener.onAdClosed();
                }
            }

            @Override
            public void onAdExposure() {
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                }
            }
        });

        // Called after the listener is set so that render results from a subclass can reach it
        // through getExpressAdInteractionListener.
        render(activity);
    }

    /**
     * Empty in this class, so subclasses override it to wire native click and exposure tracking.
     */
    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViewList, FeedInteractionListener nativeAdInteractionListener) {
    }

    @Override
    public void mute() {

    }

    @Override
    public void unmute() {

    }

    @Override
    public void startVideo() {

    }

    @Override
    public void replay() {

    }

    @Override
    public String getPlatFormEcpm() {
        return "";
    }

    /**
     * Only records a log message here. Subclasses that actually render are expected to report
     * through the express listener installed in bindAdToView.
     */
    @Override
    public void render(Activity activity) {
        AdLogRecorder.logMessage(5, "", adWrapper, new TypeMsg().setData(2));
    }

    @Override
    public void destroy() {
    }
}
