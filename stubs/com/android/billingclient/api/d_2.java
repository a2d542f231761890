/*
 * A billing client for tests that posts every answer to the main looper and never takes a payment.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store billing library's client (a billing service, not rebuilt here), under
 * the obfuscated names the app calls. It answers unpaid: nothing is owned, and a purchase flow
 * takes no payment and ends cancelled. Every answer comes later on the main thread, as the real
 * client's do.
 */
public class d_2 {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    private final m purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private d_2(m purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static b_2 g(Context context) {
        return new b_2();
    }

    public static class b_2 {
        private m purchasesListener;

        public b_2 b() {
            return this;
        }

        public b_2 c(m purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public d_2 a() {
            return new d_2(purchasesListener);
        }
    }

    private void answer(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void j(final e_2 listener) {
        // connected is set at once here, while the real client is ready only after its billing
        // service has bound.
        connected = true;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new g_2(OK));
            }
        });
    }

    public boolean e() {
        return connected;
    }

    public void c() {
        connected = false;
    }

    public g_2 d(String feature) {
        return new g_2(OK);
    }

    public void i(o params, final p listener) {
        final List<n> skuDetailsList = new ArrayList<>();
        for (String sku : params.skus) {
            skuDetailsList.add(new n(sku));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new g_2(OK), skuDetailsList);
            }
        });
    }

    public k.a h(String itemType) {
        // Always an empty list with OK here, whatever the account owns, unlike the real client.
        return new k.a(new g_2(OK), new ArrayList<k>());
    }

    public void f(Activity activity, f_2 flowParams) {
        Log.i(TAG, "Purchase flow for " + flowParams.skuDetails.a() + ": no payment taken");
        answer(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(new g_2(USER_CANCELED), Collections.<k>emptyList());
            }
        });
    }

    public void a(a params, final com.android.billingclient.api.b_2 listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new g_2(OK));
            }
        });
    }

    public void b(final i params, final j listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new g_2(OK), params.purchaseToken);
            }
        });
    }
}
