/*
 * Robolectric tests for SafeRunnable and CacheInfoUtil.getInfo. SafeRunnable must run its body and
 * log anything it throws at WARN instead of letting it escape. getInfo is checked as a cache over
 * preferences: the supplier runs only on a miss, and its result is stored as JSON with an expiry
 * time in one of two preference files chosen by a boolean. A throwing supplier yields an empty
 * string and exactly one report that carries the app's package name and a code.
 */
package com.kc.bw.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.kc.bw.common.runnable.SafeRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // The preference helper outlives each test's application, so each test has its own keys.
    private final AtomicInteger calls = new AtomicInteger();

    /**
     * Wraps getInfo with a supplier that counts its runs in calls, so a test can tell a cache hit
     * (count unchanged) from a miss.
     */
    private String get(String key, boolean isCpm, long minutes, String value) {
        return CacheInfoUtil.getInfo(context, "file", key, isCpm, minutes, () -> {
            calls.incrementAndGet();
            return value;
        });
    }

    @Test
    public void safeRunnableRunsAndLogsWhatItThrows() {
        AtomicInteger ran = new AtomicInteger();
        new SafeRunnable(ran::incrementAndGet).run();
        assertEquals(1, ran.get());

        new SafeRunnable(() -> {
            throw new IllegalStateException("boom");
        }).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SafeRunnable");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(logs.get(0).msg.contains("IllegalStateException: boom"));
    }

    @Test
    public void zeroMinutesGivesEmptyAndNegativeMinutesStoreNothing() {
        // Zero minutes returns empty without running the supplier. Minus one runs the supplier on
        // every call but leaves the preference unset, so it reads back as empty.
        assertEquals("", get("uncached", false, 0, "v"));
        assertEquals(0, calls.get());

        assertEquals("a", get("uncached", false, -1, "a"));
        assertEquals("b", get("uncached", false, -1, "b"));
        assertEquals("", SharedPreferencesHelper.getInstance(context).getPreferencesString("uncached", false));
    }

    @Test
    public void valueIsServedFromItsFileUntilItExpires() {
        assertEquals("first", get("k", true, 5, "first"));
        String json = SharedPreferencesHelper.getInstance(context).getPreferencesString("k", true);
        CacheInfoUtil.HelperEntity stored = GsonUtils.getInstance().fromJson(json, CacheInfoUtil.HelperEntity.class);
        assertEquals("first", stored.info);
        // The stored expiry is now plus five minutes. Four minutes is used as a lower bound to
        // leave slack for the time the test itself takes.
        assertTrue(stored.expirationTime > System.currentTimeMillis() + 4 * 60 * 1000);

        assertEquals("first", get("k", true, 5, "second"));
        assertEquals(1, calls.get());
        // The other file does not hold it.
        assertEquals("other", get("k", false, 5, "other"));

        // Writes an entry that expired one millisecond ago. The next read must miss, call the
        // supplier and store the new value, which the following read then returns instead of
        // "later".
        SharedPreferencesHelper.getInstance(context).savePreferencesString("k",
                "{\"info\":\"old\",\"expirationTime\":" + (System.currentTimeMillis() - 1) + "}", true);
        assertEquals("fresh", get("k", true, 5, "fresh"));
        assertEquals("fresh", get("k", true, 5, "later"));
    }

    @Test
    public void aThrowIsReportedWithItsCodeAndGivesEmpty() {
        String info = CacheInfoUtil.getInfo(context, "file", "failing", false, 5, () -> {
            throw new IllegalStateException("no network");
        });
        assertEquals("", info);
        // The failure is reported as a log line under ReportUtils.TAG, once for the single failing
        // call.
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag(ReportUtils.TAG);
        assertEquals(1, reports.size());
        String report = reports.get(0).msg;
        assertTrue(report, report.contains("app=" + context.getPackageName()));
        assertTrue(report, report.contains("code=999961"));
        assertTrue(report, report.contains("IllegalStateException: no network"));
    }
}
