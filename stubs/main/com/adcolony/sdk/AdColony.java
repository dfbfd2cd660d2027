// Stand-in for the AdColony SDK: a banner request is filled with a plain placeholder banner; no ad
// network is asked and nothing is sent.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Context context;

    /**
     * The app and zone IDs are ignored here, as is the zone in requestAdView.
     */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        context = activity;
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        if (context == null) return false;
        Context owner = context;
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyAdView(owner, size)));
        return true;
    }

    public static AdColonyZone getZone(String zoneId) {
        return new AdColonyZone(zoneId);
    }
}
