/*
 * Expects a shown banner to give the game container a fixed height and resetGameContainer to set
 * it back to MATCH_PARENT.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;

import org.junit.Test;

public class BannerResetTest extends BannerTestBase {
    @Test
    public void resetGameContainerGivesBackTheOriginalHeight() throws Exception {
        MopubHelper.showBanner(activity);
        waitFor(LoadState.SHOW);
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, gameContainer().getLayoutParams().height);

        MopubHelper.resetGameContainer();

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gameContainer().getLayoutParams().height);
    }
}
