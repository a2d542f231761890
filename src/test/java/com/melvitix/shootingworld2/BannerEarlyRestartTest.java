package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.Executors;

public class BannerEarlyRestartTest extends BannerTestBase {
    @Test
    public void secondShowBannerBeforeTheInitRunsStillShowsTheBanner() throws Exception {
        // The scripts call from the Unity thread, so the first call's init waits on the main looper.
        Executors.newSingleThreadExecutor().submit(() -> {
            MopubHelper.showBanner(activity);
            MopubHelper.showBanner(activity);
            return null;
        }).get();
        waitFor(LoadState.SHOW);

        assertEquals(1, unityMessages().size());
    }
}
