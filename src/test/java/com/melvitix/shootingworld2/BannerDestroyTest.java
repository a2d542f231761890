/*
 * Expects destroying the activity to destroy the banner as well, so the placeholder child shown
 * after the first load is gone.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BannerDestroyTest extends BannerTestBase {
    @Test
    public void destroyingTheActivityDestroysTheBanner() throws Exception {
        MopubHelper.showBanner(activity);
        waitFor(LoadState.SHOW);
        assertEquals(1, MopubHelper.moPubView.getChildCount());

        controller.pause().stop().destroy();

        assertEquals(0, MopubHelper.moPubView.getChildCount());
    }
}
