/*
 * Wraps one private preferences file, app_preference, behind a lazily created process-wide
 * instance. Each getter reads one key with a fixed default, and each setter writes it with apply.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state, one key per meaning, in one preferences file.
 */
public class AppPreference {
    /**
     * Built from the application context, so holding it statically keeps no activity alive.
     */
    private static AppPreference instance;
    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still create a single instance; the context passed
     * on later calls is ignored.
     */
    public static synchronized AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context.getApplicationContext());
        }
        return instance;
    }

    public void setLogLevel(int logLevel) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putInt("log_level", logLevel).apply();
    }

    /** The test's state: 0 none yet on this screen, 1 running, 2 its result stored. */
    public int getServiceState() {
        // Reads 0 when the key was never written.
        return preferences.getInt("service_state", 0);
    }

    public void setServiceState(int state) {
        preferences.edit().putInt("service_state", state).apply();
    }

    /** The permission explainer has been seen (its button pressed). */
    public boolean isAllPermissionDialogShown() {
        return preferences.getBoolean("permission_explainer_seen", false);
    }

    public void setIsAllPermissionDialogShown(boolean seen) {
        preferences.edit().putBoolean("permission_explainer_seen", seen).apply();
    }

    /** The storage permission explainer has been agreed to. */
    public void setIsStoragePermissionDialogShown(boolean agreed) {
        preferences.edit().putBoolean("storage_explainer_seen", agreed).apply();
    }

    /** The day (yyyy-MM-dd) the daily ad display counts were last cleared; "" before the first. */
    public String getLastResetDate() {
        return preferences.getString("last_reset_date", "");
    }

    public void setLastResetDate(String date) {
        preferences.edit().putString("last_reset_date", date).apply();
    }
}
