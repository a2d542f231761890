/*
 * Bridges the Play billing library to the Unity side of the game: purchases and errors become
 * pipe-joined strings sent to a Unity object through UnityPlayer.UnitySendMessage. The static init
 * creates one shared instance, whose constructor builds the billing client and connects. A
 * successful connection loads the details for three fixed in-app items into mSkuDetailsList and
 * then queries owned purchases. Billing requests go through executeServiceRequest, which
 * reconnects first when mIsServiceConnected is false, and results flow through onPurchasesUpdated
 * and handlePurchase to Unity, with failures sent through onError using the negative ERR_ codes.
 */
package com.melvitix.shootingworld2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.billingclient.api.a;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayStoreIAB implements m {
    private static final String TAG = "PlayStoreIAB";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 999;

    /**
     * Negative codes passed to onError; each reaches Unity as the first argument, e.g.
     * onError(ERR_PURCHASE, "No Sku details name: x") sends "IAPManager|OnError|-3|No Sku details
     * name: x".
     */
    public static final int ERR_STARTUP = -1;
    public static final int ERR_QUERY_PURCHASED = -2;
    public static final int ERR_PURCHASE = -3;
    public static final int ERR_ACKNOWLEDGED = -4;

    /**
     * Shared object created by init; the static entry points and invokeUnity all go through it, so
     * invokeUnity throws a NullPointerException if called before init has assigned it.
     */
    private static PlayStoreIAB instance;
    /**
     * Starts true so the first init call always builds an instance; the constructor then replaces
     * it with the Play services check, and later init calls return at once when that check failed.
     */
    private static boolean hasGoogleService = true;

    private final Activity mActivity;
    private d_2 mBillingClient;

    /**
     * Purchases gathered by handlePurchase and handed to the listener; it is cleared only when a
     * full purchase query succeeds, so between queries each update keeps appending to it.
     */
    private final List<k> mPurchases = new ArrayList<>();
    /**
     * Tokens already passed to consumeAsync; created on first use and never emptied, so each token
     * is requested for consumption at most once per instance.
     */
    private Set<String> mTokensToBeConsumed;

    // Is setup done or not.
    private boolean mIsServiceConnected;

    /**
     * Holds ERR_STARTUP until the first setup callback stores the billing response code, which
     * happens after any success action has already run.
     */
    private int mBillingClientResponseCode = ERR_STARTUP;

    private final BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Item details keyed by the string each entry's a() returns; filled by the query in init and
     * read by initiatePurchaseFlow, which reports ERR_PURCHASE for any SKU not present here.
     */
    private Map<String, n> mSkuDetailsList = new HashMap<>();

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, g_2 result);

        /**
         * Receives mPurchases, the accumulated list, not only the purchases from the latest
         * callback.
         */
        void onPurchasesUpdated(List<k> purchases);
    }

    /**
     * Creates a new instance for BillingManager
     *
     * @param activity        current activity
     */
    public PlayStoreIAB(Activity activity, BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Builds the client through its builder, passing this object, which implements the
        // onPurchasesUpdated callback below.
        d_2.b_2 b = d_2.g(activity);
        b.b();
        b.c(this);
        mBillingClient = b.a();
        // Recorded for later init calls; the connection below is started whether or not Play
        // services were found.
        hasGoogleService = checkPlayServices();
        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                mBillingUpdatesListener.onBillingClientSetupFinished();
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Runs after the listener, so in init the item-details query is issued before the
                // purchase query.
                queryPurchases();
            }
        });
    }

    /**
     * Returns true only when GoogleApiAvailability reports ConnectionResult.SUCCESS for the
     * activity; any other status gives false.
     */
    private boolean checkPlayServices() {
        // check if Google Play services are available
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getContext());
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Returns ERR_STARTUP (-1) until setup has reported, then the code the last setup attempt
     * produced.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(g_2 result, List<k> purchases) {
        // Only code 0 processes the list; code 1 is logged and dropped, and any other code reaches
        // Unity as ERR_QUERY_PURCHASED.
        int responseCode = result.c();
        if (responseCode == 0) {
            for (k purchase : purchases) {
                handlePurchase(purchase);
            }

            // Runs right after the loop, so the listener sees each handled purchase even while its
            // acknowledge request may still be pending.
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        }
        else if (responseCode == 1) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        }
        else {
            onError(ERR_QUERY_PURCHASED, "Error: onPurchasesUpdated" + " resultCode: " + responseCode);
        }
    }

    /**
     * Send purchase request to InApp Billing API
     *
     * @param SKU      SKU of the product
     * @param itemType product type
     */
    public void initiatePurchaseFlow(final String SKU, final String itemType) {
        initiatePurchaseFlow(SKU, null, itemType);
    }

    /**
     * Send purchase request to InApp Billing API
     *
     * @param SKU      SKU of the product
     * @param itemType product type
     */
    public void initiatePurchaseFlow(final String SKU, final ArrayList<String> oldSkus,
            final String itemType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                n fSkuDetails = null;
                // The SKU must already have been loaded into mSkuDetailsList by the details query
                // in init; the flow is launched from that stored details object.
                if (mSkuDetailsList.containsKey(SKU)) {
                    fSkuDetails = mSkuDetailsList.get(SKU);
                }

                if (fSkuDetails != null) {
                    f_2.b_2 b = f_2.p();

                    b.b(fSkuDetails);

                    f_2 flowParams = b.a();
                    mBillingClient.f(mActivity, flowParams);
                }
                else {
                    // A missing entry, such as a purchase attempted before the details query
                    // returned, is reported to Unity rather than thrown.
                    onError(ERR_PURCHASE, "No Sku details name: " + SKU);
                }
            }
        };

        // Runs at once when connected, otherwise only after a successful reconnect.
        executeServiceRequest(purchaseFlowRequest);
    }

    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        }

        else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        // The set is created empty on the first call, so only later calls need the duplicate
        // check; the token is marked before the request runs, so a failed or never-run request
        // still blocks later calls for that token.
        mTokensToBeConsumed.add(purchaseToken);
        // Generating Consume Response listener
        final j onConsumeListener = new j() {
            @Override
            public void onConsumeResponse(g_2 result, String purchaseToken) {
                // Uses the token the callback reports, which shadows the outer purchaseToken.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, result);
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                i.b_2 b = i.e();
                b.b(purchaseToken);
                i consumeParams = b.a();
                mBillingClient.b(consumeParams, onConsumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * Handles the purchase
     *
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(final k purchase) {
        // Acknowledges purchases whose b() returns 1 and whose f() is false, then records every
        // purchase in mPurchases whatever its state. The init listener reports only items with b()
        // == 1 and f() true, so newly acknowledged ones are reported to Unity from the acknowledge
        // callback instead.
        if (purchase.b() == 1) {
            Log.d(TAG, "Purchased: " + purchase);

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.f()) {
                a.b_2 b = a.e();
                b.b(purchase.c());
                a acknowledgePurchaseParams = b.a();
                mBillingClient.a(acknowledgePurchaseParams, new b_2() {
                    @Override
                    public void onAcknowledgePurchaseResponse(g_2 result) {
                        if (result.c() == 0) {
                            Log.d(TAG, "Acknowledge purchase: " + purchase);
                            // Reports the single id from e() once the acknowledgement succeeds; a
                            // failure sends ERR_ACKNOWLEDGED and the item is not reported here.
                            onPurchased(Arrays.asList(purchase.e()));
                        } else {
                            onError(ERR_ACKNOWLEDGED, "onAcknowledgePurchaseResponse: " + result.c());
                        }
                    }
                });
            }
        }
        mPurchases.add(purchase);
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // The in-app query returns its result directly rather than through a callback; its
                // response code is checked later in onQueryPurchasesFinished.
                k.a  purchasesResult = mBillingClient.h("inapp");
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");
                // If there are subscriptions supported, we add subscription rows as well

                if (areSubscriptionsSupported())
                {
                    // Defaults of code 0 and an empty list mean a skipped or null subscription
                    // result counts as success and adds nothing.
                    int responseCode = 0;
                    List<k> subscriptionResult = Collections.emptyList();

                    // Subscription purchases are not queried on devices whose description matches
                    // isHuaWeiPhone.
                    if (!isHuaWeiPhone())
                    {
                        k.a subscriptionResultA = mBillingClient.h("subs");
                        if (subscriptionResultA != null)
                        {
                            responseCode = subscriptionResultA.c();
                            subscriptionResult = subscriptionResultA
                                    .b();
                        }
                        if (subscriptionResult == null) {
                            subscriptionResult = Collections.emptyList();
                        }
                    }
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: " + responseCode + " res: " + subscriptionResult.size());

                    if (responseCode == 0)
                    {
                        if (subscriptionResult.size() > 0)
                        {
                            // Subscription purchases are appended to the in-app list so both reach
                            // onQueryPurchasesFinished as one result; an error only logs, and the
                            // in-app purchases still go through.
                            purchasesResult.b().addAll(subscriptionResult);
                        }
                    }
                    else
                    {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                }
                else if (purchasesResult.c() == 0)
                {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                }
                else
                {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.c());
                }

                // Reached on every path, so an in-app query error is reported there even when the
                // branches above only log it.
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for a disconnected service.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // Makes no connection attempt of its own; its only caller here is queryPurchases, which
        // already went through executeServiceRequest.
        int responseCode = mBillingClient.d("subscriptions").c();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Query sku details by sku list
     *
     * @param itemType see d_2
     * @param skuList  sku list
     * @param listener callback function
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final p listener) {
        // A null list returns without calling the listener, so the caller gets no response at all.
        if (skuList == null) return;

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the purchase async
                o.b_2 b = o.e();
                b.b(skuList);
                b.c(itemType);
                o skuDetailsParams = b.a();
                // Wraps the caller's listener and forwards the result unchanged.
                mBillingClient.i(skuDetailsParams, new p() {
                    @Override
                    public void onSkuDetailsResponse(g_2 billingResult, List<n> skuDetailsList) {
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Clear the resources
     */
    public void destroy() {
        Log.d(TAG, "Destroying the instance.");
        // Calls c() and clears the field only when the client's e() returns true;
        // onQueryPurchasesFinished checks for the null this leaves.
        if (mBillingClient != null && mBillingClient.e()) {
            mBillingClient.c();
            mBillingClient = null;
        }
    }

    /**
     * Start a service connection to Google Billing
     *
     * @param executeOnSuccess this runnable will be executed once the connection to the Billing
     *                         is successful.
     *                         Pass {@code null} if no action is required
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.j(new e_2() {
            @Override
            public void onBillingSetupFinished(g_2 billingResult) {
                int responseCode = billingResult.c();
                Log.d(TAG, "Setup finished. Response code: " + responseCode);

                // The flag is set before the success action runs, so requests issued from that
                // action run directly instead of reconnecting again; any other code reports
                // ERR_STARTUP and the action is dropped.
                if (responseCode == 0) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                else {
                    onError(ERR_STARTUP, "Setup finished. Response code: " + responseCode);
                }
                // Stored after the action, on success and failure alike.
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest reconnect before running
                // its request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Execute the passed runnable only if the connection to the billing client is established.
     * Otherwise try to connect to the billing client and then execute.
     *
     * @param runnable not null runnable
     */
    private void executeServiceRequest(Runnable runnable) {
        // If that single attempt fails, onError reports ERR_STARTUP and the runnable never runs.
        if (mIsServiceConnected) {
            runnable.run();
        }
        else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void onQueryPurchasesFinished(k.a result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.c() != 0) {
            // Covers both destroy having cleared the client and a failed in-app query; mPurchases
            // is left as it was.
            onError(ERR_QUERY_PURCHASED, "Billing client was null or result code (" + result.c()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        // The list was cleared first, so this re-run of onPurchasesUpdated rebuilds mPurchases
        // from the full result instead of appending to the previous one.
        onPurchasesUpdated(result.a(), result.b());
    }

    public static void invokeUnity(String methodName, String... args)
    {
        // Joins the prefix, method name and arguments with '|'; e.g. onPurchased(["x", "y"])
        // builds "IAPManager|OnPurchasesUpdated|x|y".
        final StringBuilder sb = new StringBuilder().append("IAPManager").append('|').append(methodName);
        for (String arg : args)
        {
            sb.append('|').append(arg);
        }

        // The message is posted to the UI thread of the shared instance's activity, so callers on
        // any thread can use this.
        instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("_NATIVE_INTERFACE_", "OnNativeCall", sb.toString());
            }
        });
    }

    /**
     * Brand, model, manufacturer and device joined by single spaces, the text isHuaWeiPhone
     * searches.
     */
    private String getPhoneModel() {
        return Build.BRAND + " " + Build.MODEL + " " + Build.MANUFACTURER + " "
                + Build.DEVICE;
    }

    // Devices on which the subscription purchase query is skipped
    private boolean isHuaWeiPhone() {
        // Matches by substring against the upper-cased device text, so e.g. "HUAWEI Y6 2019 HUAWEI
        // X" returns true through "Y6", and any text containing "S10" matches too.
        final String []kHuaWeiModels = {"Y5", "Y6", "Galaxy A10", "Honor 7A", "HWDRA-MG", "HWATU-QG", "S10", "J7"};
        String phoneModel = getPhoneModel().toUpperCase();
        boolean result = false;
        for (int i = 0; i < kHuaWeiModels.length; i++)
        {
            String s = kHuaWeiModels[i];
            if (phoneModel.indexOf(s) >= 0)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sends each id as its own '|'-separated argument; an empty list sends just the method name.
     */
    public static void onPurchased(List<String> SKUs) {
        invokeUnity("OnPurchasesUpdated", SKUs.toArray(new String[0]));
    }

    public static void onError(int code, String message) {
        try
        {
            // Any exception, such as the NullPointerException from invokeUnity when no instance
            // exists yet, is discarded, so error reporting never throws to its caller.
            invokeUnity("OnError", "" + code, message);
        }
        catch (Exception e)
        {
        }
    }

    public static void startPurchaseFlow(final String sku) {
        Log.e(TAG, "startPurchaseFlow: " + sku);
        // Does nothing before init has created the instance; otherwise the flow is started on the
        // UI thread as an in-app purchase.
        if (instance != null && instance.mActivity != null) {
            instance.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    instance.initiatePurchaseFlow(sku, "inapp");
                }
            });
        }
    }

    public static void init(final Activity activity) {
        // True here only after the constructor's check failed on an earlier call; the first call
        // always gets past this.
        if (!hasGoogleService) {
            return;
        }
        final Runnable querySkuDetailsAction = new Runnable()
        {
            @Override
            public void run()
            {
                final List<String> skuList = new ArrayList<>();
                skuList.add("com.melvitix.sw2.weapon1");
                skuList.add("com.melvitix.sw2.weapon2");
                skuList.add("com.melvitix.sw2.weapon3");

                // The action reaches the object through the static field and is skipped while that
                // field is still null.
                if (instance != null) {
                    instance.querySkuDetailsAsync("inapp", skuList, new p() {
                        @Override
                        public void onSkuDetailsResponse(g_2 billingResult, final List<n> skuDetailsList)
                        {
                            if (billingResult.c() == 0) {
                                // On success the map is replaced with the new results; on failure
                                // the earlier contents stay and ERR_QUERY_PURCHASED is reported.
                                instance.mSkuDetailsList.clear();
                                Log.e(TAG, "onSkuDetailsResponse: size " + skuDetailsList.size());
                                for (n skuDetails : skuDetailsList) {
                                    instance.mSkuDetailsList.put(skuDetails.a(), skuDetails);

                                    Log.e(TAG, "onSkuDetailsResponse: " + skuDetails.a());
                                }
                            }
                            else
                            {
                                onError(ERR_QUERY_PURCHASED, "onSkuDetailsResponse: code " + billingResult.c());
                            }
                        }
                    });
                }
            }
        };
        // The first call builds the instance, whose setup success runs the details query and then
        // queryPurchases; later calls rerun both directly, relying on executeServiceRequest to
        // reconnect if needed.
        if (instance == null) {
            instance = new PlayStoreIAB(activity, new BillingUpdatesListener() {

                @Override
                public void onBillingClientSetupFinished() {
                    querySkuDetailsAction.run();
                }

                @Override
                public void onConsumeFinished(String token, g_2 result) {

                }

                @Override
                public void onPurchasesUpdated(List<k> purchases) {
                    List<String> validItems = new ArrayList<>();
                    // Only purchased and acknowledged items are reported
                    for (k purchase : purchases) {
                        // For three purchases where one has f() false, the log shows 2/3 and two
                        // ids are sent; nothing is sent when none qualify.
                        if ((purchase.b() == 1)) {
                            if (purchase.f()) {
                                validItems.add(purchase.e());
                            }
                        }
                    }
                    Log.i(TAG, "onPurchasesUpdated purchases: " + validItems.size() + "/" + purchases.size());
                    if (validItems.size() > 0) {
                        onPurchased(validItems);
                    }
                }
            });
        }
        else {
            querySkuDetailsAction.run();
            instance.queryPurchases();
        }
    }
}
