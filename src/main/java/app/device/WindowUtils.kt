/*
 * Window setup for full-screen test screens: cutout use, immersive system bars and keep-screen-on.
 */
package app.device

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object WindowUtils {

    /** Content may use the area beside a display cutout. */
    @JvmStatic
    fun enableCutoutMode(window: Window) {
        // Cutout modes exist from API 28; older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reassigning attributes is what makes the window apply the changed field.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /** Full screen: the system bars hide until the user swipes them in. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setImmersiveMode(window: Window) {
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not jump when
        // they appear.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun keepScreenOn(activity: Activity) {
        // Lasts only while the window is visible, and nothing here clears it.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
