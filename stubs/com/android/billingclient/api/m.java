package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the store billing library's purchases listener (a billing service, not rebuilt here). */
public interface m {
    void onPurchasesUpdated(g_2 result, List<k> purchases);
}
