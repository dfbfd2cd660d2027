/*
 * One array to hand to a single runtime-permission request; each of these is a dangerous
 * permission that needs the user's grant.
 */
package app.device

import android.Manifest

object Permissions {
    /** What a test asks for: location (KPIs, cells) and the phone state (SIMs, radio type). */
    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )
}
