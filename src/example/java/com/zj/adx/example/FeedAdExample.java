/*
 * Creates the ad in express mode, binds it to a FrameLayout that is the activity's content, and
 * waits until the bound listener records an exposure. It then advances simulated playback and
 * prints whether the express view was attached, the cover's visibility and alpha, the player's
 * state and position, and each tracked event. It only prints results and asserts nothing.
 */
package com.zj.adx.example;

import static com.zj.adx.sdk.AdSimulation.await;
import static com.zj.adx.sdk.AdSimulation.coverPng;
import static com.zj.adx.sdk.AdSimulation.play;
import static com.zj.adx.sdk.AdSimulation.tracked;
import static com.zj.adx.sdk.AdSimulation.video;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kc.dw.core.ad.recycler.QlickFeedAd;
import com.kc.dw.core.ad.recycler.RecylcerAdInteractionListener;
import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.lz.component.feed.NativeVideoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Shows an express feed ad in an Activity, as an app would, with Robolectric as the host:
 * a cover PNG and a simulated 4 s video stand for the ad's files. Run it with
 * {@code mvn -B test -Dtest=FeedAdExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdExample {

    @Test
    public void showExpressFeedAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        String videoUrl = "http://video.example/feed.mp4";
        video(videoUrl, 4000);

        // The last argument, true, selects express mode, so the ad's listener() returns the
        // express listener rather than the native one.
        QlickFeedAd ad = new QlickFeedAd(activity, new QlickAdSlot("feed-demo"), new AdSlotInfo("feed-demo"),
                new AdItem(coverPng(), Collections.singletonList(videoUrl)), true);
        // A one-element array, because the anonymous listener can only change state held in an
        // effectively final variable.
        boolean[] exposed = {false};
        // The listener's type selects the RecylcerAdInteractionListener overload of bindAdToView,
        // not the FeedInteractionListener one that QlickFeedAd overrides.
        ad.bindAdToView(activity, container, null, new RecylcerAdInteractionListener() {
            @Override
            public void onAdExposure() {
                exposed[0] = true;
                System.out.println("listener: onAdExposure");
            }

            @Override
            public void onAdRenderFailed() {
                System.out.println("listener: onAdRenderFailed");
            }

            @Override
            public void onAdClicked() {
                System.out.println("listener: onAdClicked");
            }

            @Override
            public void onAdClosed() {
                System.out.println("listener: onAdClosed");
            }
        });
        await(() -> exposed[0]);
        // Reference comparison: true only if the container's first child is the very view that
        // getExpressView returns.
        System.out.println("render success: express view in container = " + (container.getChildAt(0) == ad.getExpressView()));

        play(3500);
        NativeVideoAdView view = ad.videoView;
        System.out.println("cover faded: " + (view.coverView.getVisibility() != View.VISIBLE) + " (alpha " + view.coverView.getAlpha() + ")");
        System.out.println("player playing: " + view.videoPlayer.isPlaying() + " at " + view.videoPlayer.getCurrentPosition() + " ms");
        for (String event : tracked()) {
            System.out.println("AdTracker: " + event);
        }
    }
}
