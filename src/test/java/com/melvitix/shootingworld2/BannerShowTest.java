/*
 * Expects the first showBanner to wrap the Unity player in the game container, load unit 0, shrink
 * the game by half the banner and report the new width and height to Unity once.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;

import java.util.Collections;

public class BannerShowTest extends BannerTestBase {
    @Test
    public void firstShowBannerLoadsFirstUnitAndShrinksTheGameByHalfTheBanner() throws Exception {
        MopubHelper.showBanner(activity);
        waitFor(LoadState.SHOW);

        assertSame(gameContainer(), activity.mUnityPlayer.getParent());
        assertEquals(Collections.singletonList(0), unitsTried);
        assertEquals("placeholder banner shown", 1, MopubHelper.moPubView.getChildCount());
        View screen = (View) gameContainer().getParent();
        int bannerHeight = activity.findViewById(R.id.bannerContainer).getHeight();
        assertEquals(50, bannerHeight);
        int gameHeight = gameContainer().getLayoutParams().height;
        // Robolectric's default density is 1, so HEIGHT_50 gives 50 pixels and a screen of height
        // H leaves the game H - 25, by integer division of 50 by 2.
        assertEquals(screen.getHeight() - bannerHeight / 2, gameHeight);
        assertEquals(Collections.singletonList("UnitySendMessage _NATIVE_INTERFACE_ RefreshLayoutByAndroid "
                + screen.getWidth() + "|" + gameHeight), unityMessages());
    }
}
