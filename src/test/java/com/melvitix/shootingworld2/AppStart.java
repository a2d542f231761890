/*
 * Plays the app's start as a demo, not a check: it launches the manifest's launcher activity,
 * makes the banner, billing and utility calls in turn, prints their answers with the whole log,
 * and renders the window to a PNG. Nothing is asserted, so it fails only on an exception.
 */
package com.melvitix.shootingworld2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: Android's part from the manifest, then the calls that the game's scripts
 * make on a device. Prints the app's log and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sending Robolectric's log to standard out makes every Log call from the app visible in
        // the test's output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Building from the package's launch intent resolves the activity through the manifest;
        // without a launcher entry getLaunchIntentForPackage would give null here.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

        MopubHelper.showBanner(activity);
        idle(1);
        PlayStoreIAB.init(activity);
        idle(1);
        PlayStoreIAB.startPurchaseFlow("com.melvitix.sw2.weapon1");
        idle(1);
        System.out.println("Utils.getAppVersion: " + Utils.getAppVersion(activity));
        System.out.println("Utils.getGoogleConversionUserAgent: " + Utils.getGoogleConversionUserAgent(activity));
        System.out.println("Utils.getOSVersion: " + Utils.getOSVersion());
        System.out.println("JavaInterface.CallJavaMethed: \"" + JavaInterface.CallJavaMethed("") + "\"");
        idle(3);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and GraphicsMode NATIVE is what lets
        // draw paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Runs the main looper in step with real time, so the banner thread's posts arrive. */
    private static void idle(int seconds) throws InterruptedException {
        // Twenty 50 ms steps per second: idle(3) sleeps and advances the looper 60 times, about
        // three seconds of both real and looper time.
        for (int i = 0; i < seconds * 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
