/*
 * Drives PlayStoreIAB against d_2, which posts every answer to the main looper, so each call is
 * followed by idle() before anything is read. Results come from Robolectric's log: PlayStoreIAB's
 * own lines, d_2's lines under BillingClient, and the messages logged under the tag Unity with
 * their fixed prefix stripped. Static fields of PlayStoreIAB are set by reflection before each
 * test, because they outlive a test.
 */
package com.melvitix.shootingworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String WEAPON_1 = "com.melvitix.sw2.weapon1";
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // Clearing instance and setting hasGoogleService back to true gives each test the state of
        // a fresh start; the second and third tests show a later init queries again only while
        // that flag is true.
        setStatic("instance", null);
        setStatic("hasGoogleService", true);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void initQueriesTheThreeWeaponsAndPurchasesAndReportsNothingUnpaid() {
        PlayStoreIAB.init(activity);
        idle();

        // Expects init to query the three weapon SKUs, which d_2 echoes back in the order asked,
        // and then the purchases, which d_2 answers with an empty list, so nothing reaches Unity.
        assertEquals(List.of("onSkuDetailsResponse: size 3", "onSkuDetailsResponse: " + WEAPON_1,
                "onSkuDetailsResponse: com.melvitix.sw2.weapon2", "onSkuDetailsResponse: com.melvitix.sw2.weapon3"),
                logs("onSkuDetailsResponse"));
        // Both numbers are 0, the OK code with which d_2 answers the purchases query.
        assertEquals(List.of("Querying subscriptions result code: 0 res: 0"), logs("Querying subscriptions"));
        assertEquals(List.of("onPurchasesUpdated purchases: 0/0"), logs("onPurchasesUpdated purchases"));
        assertEquals(List.of(), unityMessages());
    }

    @Test
    public void laterInitDoesNothingWithoutPlayServices() {
        PlayStoreIAB.init(activity);
        idle();
        PlayStoreIAB.init(activity);
        idle();
        // Robolectric's device has no Play services, so the second init is expected to query
        // nothing, leaving one of each log line.
        assertEquals(1, logs("onSkuDetailsResponse: size").size());
        assertEquals(1, logs("onPurchasesUpdated purchases").size());
    }

    @Test
    public void laterInitQueriesAgainWithPlayServices() throws Exception {
        PlayStoreIAB.init(activity);
        idle();
        // As on a phone with Play services: Robolectric's device has none.
        setStatic("hasGoogleService", true);
        PlayStoreIAB.init(activity);
        idle();
        // With the flag set true again, the second init queries again and each log line appears
        // twice.
        assertEquals(2, logs("onSkuDetailsResponse: size").size());
        assertEquals(2, logs("onPurchasesUpdated purchases").size());
    }

    @Test
    public void purchaseFlowLaunchesForAKnownSkuAndReportsAnUnknownOne() {
        PlayStoreIAB.init(activity);
        idle();
        // d_2's purchase flow logs one line under BillingClient and answers with code 1, which
        // PlayStoreIAB is expected to log as a user cancel and keep from Unity.
        PlayStoreIAB.startPurchaseFlow(WEAPON_1);
        idle();
        assertEquals(List.of("Purchase flow for " + WEAPON_1 + ": no payment taken"), logsForTag("BillingClient"));
        assertEquals(1, logs("user cancelled the purchase flow - skipping").size());
        assertEquals(List.of(), unityMessages());

        // A SKU that init did not fetch is expected to reach Unity as an OnError with code -3
        // naming the SKU.
        PlayStoreIAB.startPurchaseFlow("com.melvitix.sw2.weapon9");
        idle();
        assertEquals(List.of("IAPManager|OnError|-3|No Sku details name: com.melvitix.sw2.weapon9"), unityMessages());
    }

    @Test
    public void paidPurchasesAreAcknowledgedAndReportedAndOtherCodesAreErrors() throws Exception {
        PlayStoreIAB.init(activity);
        idle();
        // init is what creates the static instance; its callback is then called directly to play
        // purchases d_2 never makes.
        PlayStoreIAB billing = (PlayStoreIAB) field(null, "instance");

        // State 1 and not yet acknowledged: expected to be acknowledged and reported to Unity
        // once.
        billing.onPurchasesUpdated(new g_2(0), List.of(new k("com.melvitix.sw2.weapon2", "token-2", 1, false)));
        idle();
        assertEquals(List.of("IAPManager|OnPurchasesUpdated|com.melvitix.sw2.weapon2"), unityMessages());

        // Clearing the log lets each step's messages be checked on their own.
        ShadowLog.clear();
        // A purchase already acknowledged is still reported, while the one in state 2 is expected
        // to be left out, so only weapon3 appears.
        billing.onPurchasesUpdated(new g_2(0), List.of(new k("com.melvitix.sw2.weapon3", "token-3", 1, true),
                new k(WEAPON_1, "token-1", 2, false)));
        idle();
        assertEquals(List.of("IAPManager|OnPurchasesUpdated|com.melvitix.sw2.weapon3"), unityMessages());

        ShadowLog.clear();
        // A non-zero code, here 6 with a null list, is expected to become an OnError with code -2
        // that quotes the code.
        billing.onPurchasesUpdated(new g_2(6), null);
        idle();
        assertEquals(List.of("IAPManager|OnError|-2|Error: onPurchasesUpdated resultCode: 6"), unityMessages());
    }

    @Test
    public void consumeReportsOncePerTokenAndDestroyEndsTheConnection() throws Exception {
        final List<String> consumed = new ArrayList<>();
        // The constructor is called directly with a recording listener, skipping init; the idle
        // after it delivers whatever the constructor posted before any consume starts.
        PlayStoreIAB billing = new PlayStoreIAB(activity, new PlayStoreIAB.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onConsumeFinished(String token, g_2 result) {
                consumed.add(token + ":" + result.c());
            }

            @Override
            public void onPurchasesUpdated(List<k> purchases) {
            }
        });
        idle();
        billing.consumeAsync("token-1");
        // d_2 answers every consume call, so a single token-1 entry means PlayStoreIAB is expected
        // to skip a token it is already consuming.
        billing.consumeAsync("token-1");
        billing.consumeAsync("token-2");
        idle();
        assertEquals(List.of("token-1:0", "token-2:0"), consumed);

        // e() is d_2's connected flag, set once a connection was started and cleared by c(), so it
        // shows whether destroy ended the connection.
        d_2 client = (d_2) field(billing, "mBillingClient");
        assertTrue(client.e());
        billing.destroy();
        assertFalse(client.e());
    }

    /**
     * Runs only what is due now on the main looper, which is enough because d_2 posts without
     * delay.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logsForTag(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> logs(String part) {
        List<String> messages = new ArrayList<>();
        for (String message : logsForTag("PlayStoreIAB")) {
            if (message.contains(part)) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : logsForTag("Unity")) {
            // Strips the prefix every OnNativeCall message carries, so assertions compare only the
            // part after it.
            messages.add(message.replace("UnitySendMessage _NATIVE_INTERFACE_ OnNativeCall ", ""));
        }
        return messages;
    }

    /**
     * A null target reads a static field, as for instance.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = PlayStoreIAB.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = PlayStoreIAB.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
