package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state, one key per meaning, in one preferences file.
 */
public class AppPreference {
    private static AppPreference instance;
    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context.getApplicationContext());
        }
        return instance;
    }

    public void setLogLevel(int logLevel) {
        preferences.edit().putInt("log_level", logLevel).apply();
    }

    /** The test service's state: 1 while a test runs, 2 once its result is stored. */
    public int getServiceState() {
        return preferences.getInt("service_state", 0);
    }

    public void setServiceState(int state) {
        preferences.edit().putInt("service_state", state).apply();
    }

    /** The day (yyyy-MM-dd) the daily ad display counts were last cleared; "" before the first. */
    public String getLastResetDate() {
        return preferences.getString("last_reset_date", "");
    }

    public void setLastResetDate(String date) {
        preferences.edit().putString("last_reset_date", date).apply();
    }
}
