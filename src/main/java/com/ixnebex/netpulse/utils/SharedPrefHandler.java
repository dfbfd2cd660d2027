/*
 * Wraps the app's default SharedPreferences and lazily creates one shared instance through
 * getInstance. It hands out editors and reads two boolean flags.
 */
package com.ixnebex.netpulse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper class to retrieve SharedPreferences, can be used to store settings.
 */
public class SharedPrefHandler {

    public static SharedPrefHandler sharedPrefHandler;
    public Context mContext;
    public SharedPrefHandler mSharedPrefHandler;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;

    public SharedPrefHandler(Context mContext) {
        this.mContext = mContext;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their context argument and return the instance bound to the first context.
     */
    public static synchronized SharedPrefHandler getInstance(Context context) {
        if (sharedPrefHandler == null) {
            sharedPrefHandler = new SharedPrefHandler(context);
        }
        return sharedPrefHandler;
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a new Editor, whose changes persist only after commit or apply.
        return mSharedPref.edit();
    }

    public boolean isForceUpdateNeeded() {
        // Returns false when the key was never stored.
        return mSharedPref.getBoolean("IS_FORCED_UPDATE_NEEDED", false);
    }

    public boolean isLoginDone() {
        return mSharedPref.getBoolean("IS_LOGIN_DONE", false);
    }

}
