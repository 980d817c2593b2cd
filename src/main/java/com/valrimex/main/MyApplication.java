/*
 * Captures process-wide values when the application starts: the network country code, a static
 * handle to this instance for getAppContext, a China-locale flag, and the shared preferences kept
 * in AppGlobals.prefs.
 */
package com.valrimex.main;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class MyApplication extends Application {
    public static boolean isChinaLocale;
    public static MyApplication instance;
    public static String networkCountryIso;

    /**
     * Only valid after onCreate has stored instance; an earlier call throws NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Lowercase ISO country code of the current network, for example "us"; it can be empty
        // when there is no network.
        networkCountryIso = tm.getNetworkCountryIso();
        instance = this;

        // True when the default locale tag contains "CN"
        isChinaLocale = Locale.getDefault().toLanguageTag().indexOf("CN")>=0;

        Context context =getApplicationContext();
        // Created once per process, in a private file named after the package, so later readers of
        // AppGlobals.prefs find it set.
        if (null == AppGlobals.prefs) {
            AppGlobals.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        String localeName = Locale.getDefault().toLanguageTag();
        String regionCode = getResources().getConfiguration().locale.getCountry();

    }
}
