/*
 * Robolectric tests for QlickFeedAd in both modes: self-rendered, where the host supplies
 * clickable views and a media container, and express, where the ad renders its own view. Each test
 * builds an ad for slot s1 from a temporary cover PNG and a simulated video. It binds the ad to a
 * FrameLayout in a live activity, waits for the first listener call, then advances the main looper
 * so that playback starts. The Calls recorder turns every callback into a word, so each test
 * compares the exact order of calls. It also checks the ad's log lines under AdLogRecorder.TAG.
 */
package com.kc.dw.core.ad.recycler;

import static com.zj.adx.sdk.AdSimulation.await;
import static com.zj.adx.sdk.AdSimulation.coverPng;
import static com.zj.adx.sdk.AdSimulation.play;
import static com.zj.adx.sdk.AdSimulation.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.kc.dw.core.service.logrecord.AdLogRecorder;
import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.lz.component.feed.NativeVideoAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QlickFeedAdTest {

    private static final String VIDEO = "http://video.test/feed.mp4";
    private static final String BROKEN = "http://video.test/broken.mp4";

    private Activity activity;
    private FrameLayout container;
    private String cover;
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        cover = coverPng();
        video(VIDEO, 4000);
        // Both videos last 4000 ms. The broken one reports MEDIA_ERROR_UNKNOWN 500 ms in, so one
        // second of play is enough to reach the error.
        video(BROKEN, 4000).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }

    private QlickFeedAd ad(String coverUrl, String videoUrl, boolean express) {
        return new QlickFeedAd(activity, new QlickAdSlot("s1"), new AdSlotInfo("s1"),
                new AdItem(coverUrl, Collections.singletonList(videoUrl)), express);
    }

    /**
     * Binding loads the cover off the main thread, so this waits for the first callback. It then
     * plays one second, past the video's rendering start at 100 ms.
     */
    private void show(QlickFeedAd ad) throws InterruptedException {
        ad.bindAdToView(activity, container, null, calls);
        await(() -> !calls.isEmpty());
        play(1000);
    }

    @Test
    public void selfRenderedAdReportsClicksExposureVideoErrorAndClose() throws Exception {
        View button = new View(activity);
        QlickFeedAd ad = ad(cover, VIDEO, false);
        ad.bindAdToView(activity, container, Collections.singletonList(button), calls);
        ad.bindMediaView(container, calls);
        await(() -> !calls.isEmpty());
        play(1000);
        // bindMediaView makes the ad's media view the container's first child.
        assertSame(ad.getMediaView(), container.getChildAt(0));
        assertTrue(ad.videoView.videoPlayer.isPlaying());
        // The button was passed in the clickable list to bindAdToView, so its click is reported as
        // an ad click.
        button.performClick();
        ad.videoView.closeView.performClick();
        assertEquals(Arrays.asList("exposure", "clicked", "closed"), calls);

        calls.clear();
        QlickFeedAd broken = ad(cover, BROKEN, false);
        broken.bindAdToView(activity, container, null, calls);
        broken.bindMediaView(container, calls);
        await(() -> !calls.isEmpty());
        play(1000);
        // The error falls inside the one second played and is reported right after exposure.
        assertEquals(Arrays.asList("exposure", "videoError"), calls);
    }

    @Test
    public void expressAdRendersIntoTheContainerOrFails() throws Exception {
        QlickFeedAd ad = ad(cover, VIDEO, true);
        show(ad);
        assertEquals(Collections.singletonList("exposure"), calls);
        assertSame(ad.getExpressView(), container.getChildAt(0));
        assertTrue(ad.videoView.videoPlayer.isPlaying());
        // The express ad's first log line is compared exactly, including the double space.
        assertEquals("adType=5  type=2", ShadowLog.getLogsForTag(AdLogRecorder.TAG).get(0).msg);

        calls.clear();
        // A cover file that does not exist makes express rendering fail, and renderFailed is then
        // the only call.
        show(ad("file:/no/such/cover.png", VIDEO, true));
        assertEquals(Collections.singletonList("renderFailed"), calls);
        // ShadowLog keeps the first ad's lines for the whole test, so the failing ad's error is
        // read by its position after them.
        String error = ShadowLog.getLogsForTag(AdLogRecorder.TAG).get(2).msg;
        assertTrue(error, error.startsWith("adType=5  error code=50009 msg=java.io.FileNotFoundException"));
    }

    @Test
    public void videoCallsReachThePlayer() throws Exception {
        QlickFeedAd ad = ad(cover, VIDEO, true);
        show(ad);
        NativeVideoAdView view = ad.videoView;
        ad.pauseVideo();
        assertFalse(view.videoPlayer.isPlaying());
        ad.resumeVideo();
        assertTrue(view.videoPlayer.isPlaying());
        // Volume is read from the shadow MediaPlayer: 0 after mute and 1 after unmute.
        ad.mute();
        assertEquals(0f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
        ad.unmute();
        assertEquals(1f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);

        MediaPlayer first = view.mediaPlayer;
        // replay must leave a different MediaPlayer in the view and needs another second of looper
        // time before it is playing again.
        ad.replay();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertFalse(first == view.mediaPlayer);
        ad.destroy();
        assertTrue(view.videoPlayer.isIdle());
        ad.startVideo();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        // While playing, the cover's alpha is 0. stopVideo makes the cover visible again at full
        // alpha.
        assertEquals(0f, view.coverView.getAlpha(), 0f);
        ad.stopVideo();
        assertEquals(View.VISIBLE, view.coverView.getVisibility());
        assertEquals(1f, view.coverView.getAlpha(), 0f);
    }

    /** Writes each call of the feed listeners as a word. */
    static class Calls extends ArrayList<String> implements RecylcerAdInteractionListener, RecyclerAdMediaListener {
        @Override public void onAdClicked() { add("clicked"); }
        @Override public void onAdExposure() { add("exposure"); }
        @Override public void onAdClosed() { add("closed"); }
        @Override public void onAdRenderFailed() { add("renderFailed"); }
        @Override public void onVideoStart() { add("videoStart"); }
        @Override public void onVideoPause() { add("videoPause"); }
        @Override public void onVideoResume() { add("videoResume"); }
        @Override public void onVideoCompleted() { add("videoCompleted"); }
        @Override public void onVideoError() { add("videoError"); }
    }
}
