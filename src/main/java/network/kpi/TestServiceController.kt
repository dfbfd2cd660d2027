/*
 * Starts, stops and detects the MonitoringService test service through explicit intents, and holds
 * no state of its own.
 */
package network.kpi

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.ixnebex.netpulse.services.MonitoringService

/** Starts and stops the speed test, which runs in MonitoringService as a foreground service. */
object TestServiceController {

    fun startService(context: Context) {
        // ContextCompat calls startForegroundService where the platform requires foreground
        // starts, which obliges the service to call startForeground promptly, and plain
        // startService elsewhere.
        ContextCompat.startForegroundService(context, Intent(context, MonitoringService::class.java))
    }

    fun stopService(context: Context) {
        context.stopService(Intent(context, MonitoringService::class.java))
    }

    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Deprecated; on newer platforms it lists only the caller's own services, which include
        // MonitoringService. Int.MAX_VALUE leaves the list uncapped.
        return activityManager.getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == MonitoringService::class.java.name }
    }
}
