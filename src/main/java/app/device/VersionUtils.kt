/*
 * Reads the running app's own versionName from the package manager, giving "" when none is set.
 */
package app.device

import android.content.Context

object VersionUtils {

    /** The installed app's versionName (four numbers, such as 1.0.0.0). */
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
