/*
 * Wraps Firebase Analytics and Crashlytics behind one app-wide instance. Each named log method
 * sends a fixed event name with no parameters, and every event is also written to AppLog.
 */
package app.device

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

/**
 * The app's analytics events and crash-report messages, over Firebase Analytics and Crashlytics.
 */
class AnalyticsLogger private constructor(private val context: Context) {

    /**
     * Keeps the application context where there is one, so an Activity passed in is not held by
     * the singleton.
     */
    companion object : SingletonHolder<AnalyticsLogger, Context>({ AnalyticsLogger(it.applicationContext ?: it) })

    private val analytics = FirebaseAnalytics.getInstance(context)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    /** The device's locale and the store that installed the app, as user properties. */
    fun setLocaleAndStore() {
        analytics.setUserProperty("locale", Locale.getDefault().toString())
        @Suppress("DEPRECATION")
        val store = context.packageManager.getInstallerPackageName(context.packageName) ?: "unknown"
        analytics.setUserProperty("store", store)
    }

    fun logEvent(name: String) {
        AppLog.info("AnalyticsLogger", "logEvent() - $name")
        // An empty Bundle, so events carry only their name.
        analytics.logEvent(name, Bundle())
    }

    fun logCrashlyticsMessage(message: String) {
        crashlytics.log(message)
    }

    fun recordException(exception: Throwable) {
        crashlytics.recordException(exception)
    }

    /** The service finished a test and saved its result. */
    fun logSpeedTestComplete() = logEvent("speed_test_complete")

    /** The test screen closed after a completed test. */
    fun logSpeedTestCompleted() = logEvent("speed_test_completed")

    fun logSpeedTestCancelled() = logEvent("speed_test_cancelled")

    fun logSpeedTestFromDeepLink() = logEvent("speed_test_from_deep_link")
}
