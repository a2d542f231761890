package com.android.billingclient.api;

/** Stand-in for the store billing library's purchase flow parameters (a billing service, not rebuilt here). */
public class f_2 {
    final n skuDetails;

    private f_2(n skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static b_2 p() {
        return new b_2();
    }

    public static class b_2 {
        private n skuDetails;

        public b_2 b(n skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public f_2 a() {
            return new f_2(skuDetails);
        }
    }
}
