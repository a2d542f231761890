package com.android.billingclient.api;

/** Stand-in for the store billing library's connection listener (a billing service, not rebuilt here). */
public interface e_2 {
    void onBillingSetupFinished(g_2 billingResult);

    void onBillingServiceDisconnected();
}
