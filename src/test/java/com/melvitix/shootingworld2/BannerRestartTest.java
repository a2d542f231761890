/*
 * Expects a later showBanner to go back to index 0 and to resize the game only once over both
 * shows.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class BannerRestartTest extends BannerTestBase {
    @Test
    public void laterShowBannerRestartsFromTheFirstUnitWithoutResizingAgain() throws Exception {
        // The empty first id makes MoPubView's load fail, so the banner moves to index 1 and shows
        // there.
        MopubHelper.UnitIDList = Arrays.asList("", "unit-2", "unit-3", "unit-4");
        MopubHelper.showBanner(activity);
        waitFor(LoadState.SHOW);
        assertEquals(Arrays.asList(0, 1), unitsTried);

        MopubHelper.showBanner(activity);
        assertEquals(LoadState.INIT, MopubHelper.getLoadState());
        assertEquals(0, MopubHelper.IDIndex);
        unitsTried.clear();
        waitFor(LoadState.SHOW);

        assertEquals(Arrays.asList(0, 1), unitsTried);
        assertEquals(1, unityMessages().size());
    }
}
