package com.android.billingclient.api;

/** Stand-in for the store billing library's acknowledge listener (a billing service, not rebuilt here). */
public interface b_2 {
    void onAcknowledgePurchaseResponse(g_2 result);
}
