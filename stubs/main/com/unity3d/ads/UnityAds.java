// Stand-in for the Unity Ads SDK's entry point: there is no ad network here; nothing is sent.
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    public static void initialize(Context context, String gameId, boolean testMode) {
    }
}
