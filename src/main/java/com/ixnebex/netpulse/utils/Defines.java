/*
 * Holds the older flow's endpoint addresses, which are not final and so are set at run time, and
 * the runtime permissions it asks for.
 */
package com.ixnebex.netpulse.utils;

import android.Manifest;

/** The older test screen's and service's endpoints (from the native library) and permissions. */
public final class Defines {
    public static String CHECK_VERSION_URL = "";
    public static String GET_SERVERS_LIST_URL = "";
    /**
     * Fine and coarse location plus phone state.
     */
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    private Defines() {
    }
}
