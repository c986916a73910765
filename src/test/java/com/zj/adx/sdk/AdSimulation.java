/*
 * Test helpers that stand in for the device. coverPng writes a real PNG that ImageLoader can read
 * through a file URL, and video registers a URL's timing with ShadowMediaPlayer. await and play
 * drive the main looper in simulated time. tracked reads AdTracker's events back from its log
 * lines, and Calls records AdListener calls as strings so tests can compare them in order.
 */
package com.zj.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.zj.adx.sdk.f1.AdTracker;
import com.zj.adx.sdk.p0.AdListener;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The device's part in the tests: a cover image file, a simulated video, simulated time. */
public class AdSimulation {

    /** Writes a 160x90 PNG and gives its file URL. */
    public static String coverPng() throws IOException {
        File png = File.createTempFile("cover", ".png");
        // The temporary file is removed when the JVM exits, so each call writes a new file.
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toURI().toString();
    }

    /** A simulated video that starts rendering 100 ms into playback. */
    public static ShadowMediaPlayer.MediaInfo video(String url, int durationMs) {
        // The second argument is the preparation delay; 0 lets preparing finish without simulated
        // waiting.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Any MediaPlayer given this URL as its data source then plays by this info. Returning it
        // lets callers schedule errors on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /** Runs the main looper until the condition holds, while images load on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 5 ms sleep between polls, about 2.5 s in all, then
        // returns without failing. The final idle runs whatever the last poll posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void play(long ms) {
        // Moves the main looper's clock forward by the given time, running posted and delayed
        // tasks, including the player's scheduled events, that fall due before then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static List<String> tracked() {
        return ShadowLog.getLogsForTag(AdTracker.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The tracked events after the last rendering start. */
    public static List<String> trackedSinceRenderStart() {
        List<String> events = tracked();
        // When no render_start was logged, lastIndexOf gives -1, so the sublist starts at 0 and
        // covers every event.
        return events.subList(events.lastIndexOf("render_start slot=s1") + 1, events.size());
    }

    /** Writes each call as a line: "loaded", "error 50009 ..." or "closed". */
    public static class Calls extends ArrayList<String> implements AdListener {
        @Override
        public void onAdLoaded(View adView) {
            add("loaded");
        }

        @Override
        public void onAdError(View adView, int code, Exception e) {
            add("error " + code + " " + e.getMessage());
        }

        @Override
        public void onAdClosed(View adView) {
            add("closed");
        }
    }
}
