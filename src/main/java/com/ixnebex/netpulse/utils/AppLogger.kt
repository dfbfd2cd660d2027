/*
 * Forwards the older service's error log calls, tag and message unchanged, to AppLog.info.
 */
package com.ixnebex.netpulse.utils

import app.device.AppLog

/** The older service's log, in the app's log. */
object AppLogger {
    fun e(tag: String, message: String) {
        AppLog.info(tag, message)
    }
}
