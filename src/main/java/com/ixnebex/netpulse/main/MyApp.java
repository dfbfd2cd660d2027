package com.ixnebex.netpulse.main;

import android.app.Application;
import android.content.Context;

import app.device.AnalyticsLogger;
import app.device.AppLog;

import locale.LocaleHelper;

import com.facebook.f_2;
import com.google.firebase.c_2;
import com.ixnebex.netpulse.database.FileService;
import com.ixnebex.netpulse.repo.CommonRepository;

import prefs.AppPreference;

import ta.a_2;

public class MyApp extends Application {

    private Context appContext;

    /**
     * Errors reaching the global handler are only logged here and are not rethrown.
     */
    private static void handleRxError(Throwable e) {
        AppLog.info("MyApp", "RxJavaPlugins.ErrorHandler() - " + e);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void setLanguage(Context context, String language){
        LocaleHelper.Companion.setLanguage(context, language);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application itself serves as the long-lived context, so nothing tied to an Activity
        // is held.
        appContext = this;
        LocaleHelper.Companion.init(false);
        c_2.m(appContext);
        f_2.D(true);
        f_2.E(true);
        f_2.C(true);
        AnalyticsLogger.Companion.getInstance(this).setLocaleAndStore();
        AppPreference.getInstance(this).setLogLevel(-1);
        // global RxJava error handler
        a_2.o(e -> handleRxError(e));
        FileService.getOrCreate(this).clearAdPriority();
        CommonRepository.Companion.getInstance(getApplicationContext()).initCustomTabs();
    }

    static {
        // This runs when the class loads, before onCreate. If the library is missing, an
        // UnsatisfiedLinkError stops app startup.
        System.loadLibrary("native-lib");
    }
}
