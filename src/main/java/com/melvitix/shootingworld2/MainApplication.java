/*
 * Installs multidex support as soon as the base context is attached, then at creation calls a.a
 * and makes one shared MyUncaughtExceptionHandler the process default.
 */
package com.melvitix.shootingworld2;

import android.app.Application;
import android.content.Context;

import com.bytedance.boost_multidex.BoostMultiDex;

import d.d.a.a.a;

public class MainApplication extends Application {
    private static MyUncaughtExceptionHandler _unCaughtExceptionHandler = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BoostMultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            a.a(this);
            // The handler is static and built only once, so the previous default it captures is
            // never itself.
            if(_unCaughtExceptionHandler == null)
                _unCaughtExceptionHandler = new MyUncaughtExceptionHandler();
            if (Thread.getDefaultUncaughtExceptionHandler() != _unCaughtExceptionHandler)
                Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
