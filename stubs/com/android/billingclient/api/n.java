package com.android.billingclient.api;

/** Stand-in for the store billing library's SKU details (a billing service, not rebuilt here): a() is the SKU. */
public class n {
    private final String sku;

    n(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
