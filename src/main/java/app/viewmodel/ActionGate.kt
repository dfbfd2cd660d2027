/*
 * proceed runs the given action at once, on the caller's thread.
 */
package app.viewmodel

import android.app.Activity

/** The results screen's actions (leave, start again) on its result. */
class ActionGate(private val activity: Activity) {

    fun proceed(downloadSpeed: Double, action: () -> Unit) {
        action()
    }
}
