package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the store billing library's SKU details listener (a billing service, not rebuilt here). */
public interface p {
    void onSkuDetailsResponse(g_2 billingResult, List<n> skuDetailsList);
}
