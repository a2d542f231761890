package com.android.billingclient.api;

/** Stand-in for the store billing library's consume listener (a billing service, not rebuilt here). */
public interface j {
    void onConsumeResponse(g_2 result, String purchaseToken);
}
