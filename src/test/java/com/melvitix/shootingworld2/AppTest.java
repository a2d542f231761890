/*
 * Checks the app's wiring on Robolectric: the manifest's application and launcher activity, the
 * crash filter as default handler, the version and user-agent strings and the script bridge's
 * answer. Each test builds what it needs and shares no state with the others.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.metrics.TrackChangeEvent;
import android.os.Build;
import android.view.ViewGroup;

import com.google.android.gms.common.util.zzc$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsFromTheManifestIntoTheUnityPlayerWithTheCrashFilterInstalledOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class and runs its onCreate before the
        // test body, so the handler read next is the one that start installed.
        assertTrue(app instanceof MainApplication);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyUncaughtExceptionHandler);
        // A second onCreate must leave the very same handler object in place, neither wrapping nor
        // replacing it.
        app.onCreate();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        // The launch intent's component names UnityPlayerActivity, which makes it the manifest's
        // launcher activity.
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView puts the player in the content frame, so it is expected as that frame's
        // first child.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
    }

    @Test
    public void crashFilterDropsOnlyTimeoutsOnTheFinalizerWatchdog() {
        final List<Throwable> forwarded = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Order matters: the filter is built while the recording lambda is the default, which is
        // where the test expects it to forward; the old default is restored at once so other tests
        // keep theirs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        MyUncaughtExceptionHandler filter = new MyUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(before);

        TimeoutException timeout = new TimeoutException();
        RuntimeException crash = new RuntimeException();
        // Three cases: a timeout on a thread named FinalizerWatchdogDaemon is expected to be
        // dropped, while the same timeout on main and another exception on the watchdog thread are
        // both forwarded, in that order.
        filter.uncaughtException(new Thread("FinalizerWatchdogDaemon"), timeout);
        filter.uncaughtException(new Thread("main"), timeout);
        filter.uncaughtException(new Thread("FinalizerWatchdogDaemon"), crash);

        assertEquals(List.of(timeout, crash), forwarded);
    }

    @Test
    public void utilsReadTheManifestVersionAndTheBuild() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1.0", Utils.getAppVersion(app));
        String agent = Utils.getGoogleConversionUserAgent(app);
        // The agent has the form package/version (Android release; ...; Build/id); only its two
        // ends are checked, leaving the middle free.
        assertTrue(agent, agent.startsWith("com.melvitix.shootingworld2/1.0 (Android " + Build.VERSION.RELEASE + "; "));
        assertTrue(agent, agent.endsWith("; Build/" + Build.ID + ")"));
        assertEquals(Build.VERSION.RELEASE, Utils.getOSVersion());
    }

    @Test
    public void callJavaMethedAnswersAnEmptyString() {
        // A non-empty argument is used to show that the answer is empty whatever is passed.
        assertEquals("", JavaInterface.CallJavaMethed("anything"));
    }

    @Test
    public void outlineBuildsThePlatformObjectsItNames() {
        assertEquals(new MediaCodecInfo.VideoCapabilities.PerformancePoint(1920, 1080, 60),
                zzc$$ExternalSyntheticApiModelOutline0.m(1920, 1080, 60));
        assertNotNull(zzc$$ExternalSyntheticApiModelOutline0.m().build());
        assertNotNull(zzc$$ExternalSyntheticApiModelOutline0.m_3().setException(new Exception()).build());
        assertNotNull(zzc$$ExternalSyntheticApiModelOutline0.m_4().build());
        assertNotNull(zzc$$ExternalSyntheticApiModelOutline0.m_5().build());
        assertEquals(TrackChangeEvent.TRACK_TYPE_VIDEO,
                zzc$$ExternalSyntheticApiModelOutline0.m(TrackChangeEvent.TRACK_TYPE_VIDEO).build().getTrackType());
        ClassLoader parent = getClass().getClassLoader();
        assertSame(parent, zzc$$ExternalSyntheticApiModelOutline0.m("", parent).getParent());
    }
}
