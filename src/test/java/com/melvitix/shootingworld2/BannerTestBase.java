package com.melvitix.shootingworld2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MopubHelper's statics and CheckBanner's thread outlive a test, and surefire gives
 * each test class a JVM of its own: so each banner test class holds one test.
 */
@RunWith(RobolectricTestRunner.class)
abstract class BannerTestBase {
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;
    /** Each unit index the banner has moved to, in order. */
    final List<Integer> unitsTried = new ArrayList<>();

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper in step with real time until the banner reaches the state. */
    void waitFor(LoadState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (MopubHelper.getLoadState() != state) {
            assertTrue("banner still " + MopubHelper.getLoadState() + ", not " + state,
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (unitsTried.isEmpty() || unitsTried.get(unitsTried.size() - 1) != MopubHelper.IDIndex) {
                unitsTried.add(MopubHelper.IDIndex);
            }
        }
    }

    FrameLayout gameContainer() {
        return activity.findViewById(R.id.gameContainer);
    }

    /** The messages sent to Unity, as the Unity stand-in logs them. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
