/*
 * Thin wrappers over android.util.Log. error takes the Throwable before the message, unlike Log.e,
 * so argument order matters at call sites.
 */
package app.device

import android.util.Log

/**
 * The app's log: one tag and message a line, in Android's log.
 */
object AppLog {

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String, error: Throwable) {
        Log.i(tag, message, error)
    }

    @JvmStatic
    fun error(tag: String, error: Throwable, message: String) {
        Log.e(tag, message, error)
    }
}
