/*
 * Sets up process-wide services at application start: locale, Firebase, Facebook SDK auto-init and
 * event logging, analytics, log level, a global RxJava error handler, ad priority and custom tabs.
 * Static helpers change the language and log analytics events.
 */
package com.ixnebex.netpulse.main;

import android.app.Application;
import android.content.Context;

import app.device.AnalyticsLogger;
import app.device.AppLog;

import locale.LocaleHelper;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ixnebex.netpulse.database.FileService;
import com.ixnebex.netpulse.repo.CommonRepository;

import preference.AppPreference;

import io.reactivex.plugins.RxJavaPlugins;

public class MyApp extends Application {

    private Context appContext;

    private static void handleRxError(Throwable e) {
        // Logs errors RxJava cannot deliver to a subscriber, instead of letting the default
        // handler rethrow them and crash the app.
        AppLog.info("MyApp", "RxJavaPlugins.ErrorHandler() - " + e);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void setLanguage(Context context, String language){
        LocaleHelper.Companion.setLanguage(context, language);
    }

    /** An analytics event of the app's life (a screen closing, say). */
    public static void logEvent(Context context, String event) {
        AnalyticsLogger.Companion.getInstance(context).logEvent(event);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        LocaleHelper.Companion.init(false);
        FirebaseApp.initializeApp(appContext);
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        AnalyticsLogger.Companion.getInstance(this).setLocaleAndStore();
        AppPreference.getInstance(this).setLogLevel(-1);
        // global RxJava error handler
        RxJavaPlugins.setErrorHandler(e -> handleRxError(e));
        FileService.getOrCreate(this).clearAdPriority();
        CommonRepository.Companion.getInstance(getApplicationContext()).initCustomTabs();
    }

    static {
        // Runs once when the class is loaded, before onCreate.
        System.loadLibrary("native-lib");
    }
}
