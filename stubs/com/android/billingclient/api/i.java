package com.android.billingclient.api;

/** Stand-in for the store billing library's consume parameters (a billing service, not rebuilt here). */
public class i {
    final String purchaseToken;

    private i(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static b_2 e() {
        return new b_2();
    }

    public static class b_2 {
        private String purchaseToken;

        public b_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public i a() {
            return new i(purchaseToken);
        }
    }
}
