// The host's part of running the app that Robolectric leaves out: the content providers that the
// manifest declares (WorkManager's start-up among them), created when the process starts (one JVM
// is one process here, so once); started services created and stopped ones destroyed; and the
// device's network as validated.
package standin;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public final class Host {
    private static boolean providersStarted;
    private static Context servicesApp;
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();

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
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * Runs the app's services as Android does and Robolectric leaves out: a started service is
     * created and given its start command; one stopped by the app or by itself is destroyed. The
     * running ones are what ActivityManager reports. Call it while the app runs.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void runServices(Application app) throws Exception {
        // Services move only when this is called: a start or stop by the app does nothing until
        // the next call, unlike Android, which creates and destroys them itself.
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent started;
        while ((started = shadow.getNextStartedService()) != null) {
            ServiceController<? extends Service> running = services.get(started.getComponent());
            if (running != null) {
                // Every start command gets flags 0 and start ID 1. Android gives each start
                // request a new, rising ID, so stopSelf with an ID may act otherwise here.
                running.withIntent(started).startCommand(0, 1);
            } else {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                services.put(started.getComponent(), Robolectric.buildService(type, started).create().startCommand(0, 1));
            }
        }
        Intent stopped;
        while ((stopped = shadow.getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(stopped.getComponent());
            if (running != null) running.destroy();
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> running = it.next();
            if (Shadows.shadowOf(running.get()).isStoppedBySelf()) {
                it.remove();
                running.destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (ComponentName name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            infos.add(info);
        }
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
