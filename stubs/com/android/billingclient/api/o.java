package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the store billing library's SKU details query (a billing service, not rebuilt here). */
public class o {
    final List<String> skus;

    private o(List<String> skus) {
        this.skus = skus;
    }

    public static b_2 e() {
        return new b_2();
    }

    public static class b_2 {
        private List<String> skus;

        public b_2 b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public b_2 c(String itemType) {
            return this;
        }

        public o a() {
            return new o(skus);
        }
    }
}
