/*
 * Robolectric tests for NativeVideoAdView. Binding an AdItem loads its cover and reports loaded or
 * an error to the AdListener, then plays the video looped behind a cover that fades out. Tests
 * bind through bind, which waits for the next listener call, and move simulated time with play.
 * They check error codes and messages, retry after a player error, quartile tracking, mute chosen
 * from a slot's materials, the logo from AdConfig, playback controls, attach and detach with
 * AdEventManager, and closing. resetConfig clears the shared AdConfig statics so one test's store
 * or logo cannot carry into the next.
 */
package com.zj.adx.sdk.lz.component.feed;

import static com.zj.adx.sdk.AdSimulation.await;
import static com.zj.adx.sdk.AdSimulation.coverPng;
import static com.zj.adx.sdk.AdSimulation.play;
import static com.zj.adx.sdk.AdSimulation.trackedSinceRenderStart;
import static com.zj.adx.sdk.AdSimulation.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.zj.adx.sdk.AdSimulation;
import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdMaterial;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.l.AdEventManager;
import com.zj.adx.sdk.n.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdViewTest {

    private static final String VIDEO = "http://video.test/ad.mp4";

    private Activity activity;
    private NativeVideoAdView view;
    private final AdSimulation.Calls calls = new AdSimulation.Calls();
    private String cover;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cover = coverPng();
        video(VIDEO, 4000);
        // Setting the view as the activity's content attaches it, which registers its player with
        // AdEventManager; the attach test checks this first.
        view = new NativeVideoAdView(activity);
        view.setAdListener(calls);
        activity.setContentView(view);
    }

    @After
    public void resetConfig() {
        AdConfig.getInstance().setMaterialStore(null);
        AdConfig.setLogoUrl(null);
    }

    /**
     * Counting the calls before binding lets the wait work even when earlier calls remain in the
     * list.
     */
    private void bind(String coverUrl, List<String> videos) throws InterruptedException {
        int before = calls.size();
        view.bindAd(new AdSlotInfo("s1"), new AdItem(coverUrl, videos));
        await(() -> calls.size() > before);
    }

    private void showAd() throws InterruptedException {
        bind(cover, Collections.singletonList(VIDEO));
        play(1000);
    }

    private void assertCoverShown(boolean shown) {
        // The cover is hidden with INVISIBLE rather than GONE, together with alpha 0, so it keeps
        // its space in the layout.
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, view.coverView.getVisibility());
        assertEquals(shown ? 1f : 0f, view.coverView.getAlpha(), 0f);
    }

    @Test
    public void showsTheCoverThenPlaysTheVideoLoopedFittedToTheCover() throws Exception {
        bind(cover, Collections.singletonList(VIDEO));
        assertEquals(Collections.singletonList("loaded"), calls);
        assertNotNull(view.coverView.getDrawable());
        assertCoverShown(true);

        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertTrue(view.mediaPlayer.isLooping());
        assertCoverShown(false);
        // The 16:9 cover fills the container's width, centred.
        int width = view.videoContainer.getWidth();
        // For example, with a 1080-pixel-wide container the player is 1080 by 607 (integer
        // division drops the .5 of 607.5) and sits (containerHeight - 607) / 2 from the top.
        int height = width * 9 / 16;
        assertEquals(width, view.videoPlayer.getWidth());
        assertEquals(height, view.videoPlayer.getHeight());
        assertEquals((view.videoContainer.getHeight() - height) / 2, view.videoPlayer.getTop());
        assertEquals(height, view.coverView.getHeight());
    }

    @Test
    public void badInputAndPlayerErrorsAreReportedAsAdErrors() throws Exception {
        // Three bad inputs, each reported with 50009 and its own message: an empty cover URL, an
        // empty video list, and a cover file that does not exist.
        bind("", Collections.singletonList(VIDEO));
        bind(cover, Collections.emptyList());
        bind("file:/no/such/cover.png", Collections.singletonList(VIDEO));
        assertEquals(3, calls.size());
        assertEquals("error 50009 Ad item has no cover URL", calls.get(0));
        assertEquals("error 50009 No video content available", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("error 50009 /no/such/cover.png"));

        calls.clear();
        String broken = "http://video.test/broken.mp4";
        // The extra value 7 reaches the message unchanged, and MEDIA_ERROR_UNKNOWN appears there
        // as code=1.
        video(broken, 4000).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 7);
        bind(cover, Collections.singletonList(broken));
        play(1000);
        assertEquals(Arrays.asList("loaded", "error 50009 Video error: code=1, extra=7"), calls);
        // After a player error the cover is shown again and the player is set to GONE.
        assertCoverShown(true);
        assertEquals(View.GONE, view.videoPlayer.getVisibility());

        // A retry shows the player again: a stop and resume, and play() once the video works.
        view.pausePlay();
        view.resumePlay();
        // 300 ms is before the error scheduled at 500 ms, so the player is playing and visible.
        // The next second reaches the error and hides the player again.
        play(300);
        assertTrue(view.videoPlayer.isPlaying());
        assertEquals(View.VISIBLE, view.videoPlayer.getVisibility());
        play(1000);
        assertEquals(View.GONE, view.videoPlayer.getVisibility());
        // Registering the URL again with no scheduled error lets the next play succeed.
        video(broken, 4000);
        view.play();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertEquals(View.VISIBLE, view.videoPlayer.getVisibility());
    }

    @Test
    public void tracksPausedAndCompletedPlaybackAndEachQuartileOnce() throws Exception {
        showAd();
        // pauseIfPlaying is tracked as a pause; resuming adds no tracked event of its own.
        view.pauseIfPlaying();
        view.resumePlay();
        play(2000);
        // About 3000 of the 4000 ms have played by now, past all three quartiles. With looping
        // off, the next two seconds end the video and add complete.
        view.mediaPlayer.setLooping(false);
        play(2000);
        assertEquals(Arrays.asList("pause slot=s1", "progress_25 slot=s1", "progress_50 slot=s1",
                "progress_75 slot=s1", "complete slot=s1"), trackedSinceRenderStart());
    }

    @Test
    public void aProgressStepPastSeveralQuartilesTracksEachOfThem() throws Exception {
        showAd();
        view.pauseIfPlaying();
        SeekBar seekBar = view.videoPlayer.controller.seekBar;
        seekBar.setProgress(10);
        // Moving from 10 to 80 passes three quartiles at once, and each is tracked in order.
        // Moving on to 90 tracks nothing more, because each quartile is tracked only once.
        seekBar.setProgress(80);
        seekBar.setProgress(90);
        assertEquals(Arrays.asList("pause slot=s1", "progress_25 slot=s1", "progress_50 slot=s1",
                "progress_75 slot=s1"), trackedSinceRenderStart());
    }

    @Test
    public void theSlotsFirstMaterialDecidesMute() throws Exception {
        AdConfig.MaterialStore store = new AdConfig.MaterialStore();
        // Only the first material decides: quiet's first material gives volume 0 even though its
        // second would not.
        store.setMaterials("quiet", Arrays.asList(new AdMaterial(true), new AdMaterial(false)));
        store.setMaterials("loud", Collections.singletonList(new AdMaterial(false)));
        AdConfig.getInstance().setMaterialStore(store);
        view.setAdSlot(new QlickAdSlot("quiet"));
        showAd();
        assertEquals(0f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);

        // Setting a slot reapplies the volume to the running player. A slot with no materials, or
        // a null store, leaves the video unmuted.
        view.setAdSlot(new QlickAdSlot("loud"));
        assertEquals(1f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
        view.setAdSlot(new QlickAdSlot("quiet"));
        view.setAdSlot(new QlickAdSlot("none"));
        assertEquals(1f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
        view.setAdSlot(new QlickAdSlot("quiet"));
        AdConfig.getInstance().setMaterialStore(null);
        view.setAdSlot(new QlickAdSlot("quiet"));
        assertEquals(1f, shadowOf(view.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void theConfiguredLogoLoadsAndItsFailureIsIgnored() throws Exception {
        // A logo that fails to load is ignored: the listener still sees only loaded, and the logo
        // view stays empty.
        AdConfig.setLogoUrl("file:/no/such/logo.png");
        bind(cover, Collections.singletonList(VIDEO));
        play(1000);
        assertEquals(Collections.singletonList("loaded"), calls);
        assertNull(view.logoView.getDrawable());

        AdConfig.setLogoUrl(coverPng());
        bind(cover, Collections.singletonList(VIDEO));
        // bind only waits for loaded, so this waits separately until the logo's drawable appears.
        await(() -> view.logoView.getDrawable() != null);
        assertNotNull(view.logoView.getDrawable());
    }

    @Test
    public void playbackControlsPauseResumeAndRestart() throws Exception {
        showAd();
        // pausePlay leaves the player idle, while pauseIfPlaying only stops it playing. Both bring
        // the cover back.
        view.pausePlay();
        assertCoverShown(true);
        assertTrue(view.videoPlayer.isIdle());
        view.resumePlay();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertCoverShown(false);

        view.pauseIfPlaying();
        assertFalse(view.videoPlayer.isPlaying());
        assertCoverShown(true);
        view.play();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertCoverShown(false);

        view.mediaPlayer.setLooping(false);
        play(4000);
        assertTrue(view.videoPlayer.isCompleted());
        // play also starts a video that has already completed.
        view.play();
        play(1000);
        assertTrue(view.videoPlayer.isPlaying());
        assertCoverShown(false);
    }

    @Test
    public void attachRegistersThePlayerAndDetachReleasesIt() throws Exception {
        assertSame(view.videoPlayer, AdEventManager.getInstance().currentPlayer);
        showAd();
        // A 160x400 view with the 16:9 cover gives a player 160 wide and 160 * 9 / 16 = 90 high.
        view.setLayoutParams(new FrameLayout.LayoutParams(160, 400));
        play(100);
        assertEquals(160, view.videoPlayer.getWidth());
        assertEquals(90, view.videoPlayer.getHeight());

        ((FrameLayout) view.getParent()).removeView(view);
        // Removing the view from its parent detaches it: playback drops to idle, the player is
        // unregistered, the progress poll is cleared and the cover shows again.
        assertTrue(view.videoPlayer.isIdle());
        assertNull(AdEventManager.getInstance().currentPlayer);
        assertNull(view.pollRunnable);
        assertCoverShown(true);
    }

    @Test
    public void closeHidesTheViewAndTellsTheListener() throws Exception {
        showAd();
        view.closeView.performClick();
        // Closing sets the view to GONE and reports closed once, after loaded.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(Arrays.asList("loaded", "closed"), calls);
    }
}
