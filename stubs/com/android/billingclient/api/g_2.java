package com.android.billingclient.api;

/** Stand-in for the store billing library's result (a billing service, not rebuilt here): c() is the response code. */
public class g_2 {
    private final int responseCode;

    public g_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int c() {
        return responseCode;
    }
}
