/*
 * Each instance starts its own server and resets state the app keeps between tests. It records
 * every ActivityController it builds in a list ordered like a back stack, newest last. launch sets
 * up an activity, follow moves to the activity the front one started, and back finishes the front
 * one and resumes the one below. close tears them all down newest first and stops the server, and
 * it must run after each test.
 */
package com.ixnebex.netpulse.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.core.content.FileProvider
import app.events.EventBusManager
import app.device.SpeedTestConfig
import com.ixnebex.netpulse.database.FileService
import com.ixnebex.netpulse.utils.SharedPrefHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import preference.AppPreference
import standin.Host
import standin.StandInServer
import java.time.Duration

/**
 * Runs the app's screens as a user would on a device: the stand-in server up, the host's network,
 * providers and services running, activities started by the app launched, and time passing (the
 * main looper idled and the screen drawn, which view animations need).
 */
class AppDriver {
    val app = RuntimeEnvironment.getApplication()
    val server = StandInServer(0)
    /**
     * Controllers in launch order; follow and back find an activity here by identity, and back
     * treats the last entry as the front screen.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    init {
        System.setProperty("netpulse.server", server.baseUrl())
        Host.validateNetwork(app)
        Host.startProviders(app)
        EventBusManager.instance.removeAllStickyEvents()
        // restartTestFlag is static state on SpeedTestConfig that outlives a test, so each driver
        // starts with it false.
        SpeedTestConfig.restartTestFlag = false
        // The stored forced-update flag is cleared so that an update request saved by one test
        // does not block the next test's screens.
        SharedPrefHandler.getInstance(app).editor.putBoolean("IS_FORCED_UPDATE_NEEDED", false).apply()
        // The app's files outlive a test here (FileService keeps the first app's): no banner shown yet.
        FileService.getOrCreate(app).setAdPriorityMap(LinkedHashMap())
        // A device runs each app in a process of its own; here each test gets a new app in the same
        // JVM, so FileProvider's per-process cache of its roots is cleared.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** The permissions granted and the explainer seen, as after a first start. */
    fun returningUser(): AppDriver {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        AppPreference.getInstance(app).setIsAllPermissionDialogShown(true)
        return this
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the activity returned is already in front.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** Lets time pass on the screen: the looper, the services and drawing. */
    fun pump(millis: Long, activity: Activity? = null) {
        var waited = 0L
        while (waited < millis) {
            Host.runServices(app)
            // Each step moves the looper's clock on by 50 ms and runs what falls due, and the real
            // 50 ms sleep gives background threads the same time, so millis counts looper and real
            // time alike.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity?.window?.decorView?.let { decor ->
                if (decor.width > 0) decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
            }
            Thread.sleep(50)
            waited += 50
        }
    }

    /** Pumps until the activity starts another one; that one comes to the front as on a device. */
    fun follow(from: Activity, timeoutMillis: Long = 120_000): Activity {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            val next = shadowOf(from).nextStartedActivity
            if (next != null) {
                // The starting activity is paused before the new one is set up and stopped after
                // it, the order a device uses when one activity starts another.
                val previous = controllers.first { it.get() === from }
                previous.pause()
                @Suppress("UNCHECKED_CAST")
                val started = launch(Class.forName(next.component!!.className) as Class<Activity>, next)
                previous.stop()
                return started
            }
            // Pumping 100 ms at a time, drawing from, lets its timers and animations run until it
            // starts something.
            pump(100, from)
        }
        throw AssertionError("${from.javaClass.simpleName} started nothing")
    }

    /** The front activity has finished: it goes, and the one below comes back to the front. */
    fun back(finished: Activity): Activity {
        val index = controllers.indexOfFirst { it.get() === finished }
        // The finished activity is removed from the list and taken through pause, stop and
        // destroy; if it is not in the list, indexOfFirst gives -1 and removeAt throws.
        controllers.removeAt(index).pause().stop().destroy()
        // The activity now last is restarted, resumed and returned as the new front screen; if the
        // list is empty, last() throws.
        return controllers.last().restart().resume().get()
    }

    fun close() {
        // Newest first, each teardown runs inside runCatching, so a controller that throws while
        // pausing, stopping or destroying does not keep the others from being torn down.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        Host.runServices(app)
        server.stop()
        System.clearProperty("netpulse.server")
    }
}
