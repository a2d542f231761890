package com.bytedance.boost_multidex;

import android.content.Context;

/**
 * Stand-in for the multidex loader, which no registry here serves. On this runtime every class is
 * already on the class path, so there is no secondary dex for it to load.
 */
public class BoostMultiDex {
    public static void install(Context context) {
    }
}
