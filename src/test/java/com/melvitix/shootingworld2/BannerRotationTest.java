/*
 * Expects failed and unanswered loads to rotate through all four units and wrap around.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class BannerRotationTest extends BannerTestBase {
    @Test
    public void failedOrUnansweredLoadsMoveThroughTheFourUnits() throws Exception {
        // Only index 1 has an id: the first round goes 0 then 1; after the forced timeout, 2 and 3
        // fail for lack of an id, and the rotation wraps through 0 to land on 1 again.
        MopubHelper.UnitIDList = Arrays.asList("", "unit-2", "", "");
        MopubHelper.showBanner(activity);
        waitFor(LoadState.SHOW);
        assertEquals(Arrays.asList(0, 1), unitsTried);

        // A load that never answers: CheckBanner gives up on the unit after several seconds.
        long start = System.currentTimeMillis();
        MopubHelper.setLoadState(LoadState.LOADING);
        waitFor(LoadState.FAIL);
        assertTrue(System.currentTimeMillis() - start > 6000);
        waitFor(LoadState.SHOW);

        assertEquals(Arrays.asList(0, 1, 2, 3, 0, 1), unitsTried);
    }
}
