// Stand-in for Google Mobile Ads' entry point: there is no ad network here; nothing is sent.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
