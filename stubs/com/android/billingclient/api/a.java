package com.android.billingclient.api;

/** Stand-in for the store billing library's acknowledge parameters (a billing service, not rebuilt here). */
public class a {
    public static b_2 e() {
        return new b_2();
    }

    public static class b_2 {
        public b_2 b(String purchaseToken) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
