package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the store billing library's purchase (a billing service, not rebuilt here): b() is
 * the state (1 purchased), c() the token, e() the SKU, f() whether it is acknowledged. The
 * stand-in client never makes one; tests may, to play a paid purchase.
 */
public class k {
    private final String sku;
    private final String token;
    private final int state;
    private final boolean acknowledged;

    public k(String sku, String token, int state, boolean acknowledged) {
        this.sku = sku;
        this.token = token;
        this.state = state;
        this.acknowledged = acknowledged;
    }

    public int b() {
        return state;
    }

    public String c() {
        return token;
    }

    public String e() {
        return sku;
    }

    public boolean f() {
        return acknowledged;
    }

    /** The purchases query's answer: a() the result, b() the purchases, c() the response code. */
    public static class a {
        private final g_2 result;
        private final List<k> purchases;

        a(g_2 result, List<k> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public g_2 a() {
            return result;
        }

        public List<k> b() {
            return purchases;
        }

        public int c() {
            return result.c();
        }
    }
}
