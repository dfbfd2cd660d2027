/*
 * Base type for full-screen ads. The static load rejects null arguments, then passes request.a()
 * and the callback on. Subclasses supply callback setting and display on an activity.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.c9_2;

import s4.e_2;
import s4.l_2;

public abstract class FullScreenAd
{
    public static void load(Context context, String adUnitId, e_2 request, AdLoaderProvider callback)
    {
        // Each check throws NullPointerException with its message, so a null argument fails before
        // loading starts.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
        new c9_2(context, adUnitId).d(request.a(), callback);
    }

    public abstract void setCallback(l_2 callback);

    public abstract void show(Activity activity);
}
