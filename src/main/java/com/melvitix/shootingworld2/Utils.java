/*
 * Supplies device and app details as strings: the installed version name, a user-agent line built
 * from package, version, Android release, locale, model and build id, and the Android release
 * alone.
 */
package com.melvitix.shootingworld2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class Utils {
    public static String getAppVersion(Context mContext) {
        // Stays empty when the package manager cannot find this package, so callers get "" instead
        // of an exception.
        String strVersion = "";
        try {
            strVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).versionName;
        }

        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    //return user agent String for google conversion
    public static String getGoogleConversionUserAgent(Context mContext) {
        // For example, version 1.0 on Android 11 with locale en_US gives
        // "com.melvitix.shootingworld2/1.0 (Android 11; en_US; MODEL; Build/ID)", with the
        // device's model and build id in place of MODEL and ID.
        return String.format("%s/%s (%s; %s; %s; %s)",
                mContext.getPackageName(),
                getAppVersion(mContext),
                ("Android " + Build.VERSION.RELEASE),
                Locale.getDefault(),
                Build.MODEL,
                "Build/" + Build.ID);
    }


    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
