// The host's part of starting the app's process that Robolectric leaves out: Android creates the
// content providers that the manifest declares (WorkManager's start-up among them) when the
// process starts. One JVM is one process here, so they are created once.
package standin;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public final class Host {
    private static boolean providersStarted;

    private Host() {
    }

    /**
     * This machine's network as a device's: connected, reaching the internet and validated (Robolectric's
     * default network is connected but not validated, which WorkManager's network constraint needs).
     */
    public static void validateNetwork(Context app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        ShadowNetworkCapabilities shadow = Shadows.shadowOf(capabilities);
        shadow.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadow.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadow.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @SuppressWarnings("unchecked")
    public static synchronized void startProviders(Context app) throws Exception {
        if (providersStarted) return;
        providersStarted = true;
        validateNetwork(app);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) return;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }
}
