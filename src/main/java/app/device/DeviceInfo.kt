/*
 * Reads device, display and OS-version facts from Android platform APIs through stateless helpers,
 * most of which take a Context to reach system services or resources. Nothing is cached, so each
 * call re-reads the current values. Memory is reduced to whole megabytes and returned as strings
 * inside RamInfo. The GPS and Android ID lookups catch any exception and return false or an empty
 * string instead.
 */
package app.device

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import app.ads.RamInfo

object DeviceInfo {

    @JvmStatic
    fun getBoard(): String {
        return Build.BOARD ?: ""
    }

    @JvmStatic
    fun getMemoryStats(context: Context): RamInfo {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)

        // whole megabytes (integer division before widening)
        val freeMem = (mi.availMem / 1000000L).toDouble()
        // Example: 3,987,654,321 bytes becomes 3987 and then "3987.0", so the string always ends
        // in ".0".
        val totalMem = (mi.totalMem / 1000000L).toDouble()

        // The second value is memory in use, total minus available; with total 3987 and available
        // 1234 it is "2753.0".
        return RamInfo(
            totalMem.toString(),
            (totalMem - freeMem).toString(),
        )
    }

    @JvmStatic
    fun getDensityDpi(context: Context): String {
        return context.resources.displayMetrics.densityDpi.toString()
    }


    @JvmStatic
    fun getScreenSize(context: Context): String {
        // Pixel sizes come from the current resources, so the values swap when the configuration's
        // orientation changes.
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Example result: "1080 x 2340".
        return "$screenWidth x $screenHeight"
    }

    /**
     * The getter compares SDK_INT on every access rather than storing a result.
     */
    @JvmStatic
    inline val isAtLeastQ: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    inline val isAtLeastR: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    inline val isAtLeastLollipopMr1: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1


    @JvmStatic
    inline val isAtLeastN: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N


    @JvmStatic
    inline val isAtLeastO: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O


    @JvmStatic
    inline val isAtLeastP: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        // Any exception from the service lookup, the cast or the provider check yields false.
        return try {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        } catch (ignored: Exception) {
            false
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ignored: Exception) {
            ""
        }
    }


    /**
     * Declared as a member extension, so callers need DeviceInfo in scope, for example via
     * with(DeviceInfo), to use it.
     */
    fun Context.isScreenPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }


    val Context.screenWidth: Int
        get() = this.resources.displayMetrics.widthPixels
}
