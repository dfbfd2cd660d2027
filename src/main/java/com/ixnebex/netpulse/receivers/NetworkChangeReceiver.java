/*
 * On each broadcast it receives, checks whether ActiveTestForegroundService is running. If it is,
 * sets Constants.FORCE_DESTROY_ON_NETWORK_CHANGE and notifies the ErrorResults listener taken from
 * Constants.ERROR_RESULTS_INTERFACE.
 */
package com.ixnebex.netpulse.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnebex.netpulse.services.ActiveTestForegroundService;
import com.ixnebex.netpulse.utils.Constants;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public Context mContext;
    public ErrorResults mErrorResultsCallBack;

    private boolean isActiveTestRunning() {
        // Class.toString returns "class " followed by the full name, so stripping that prefix
        // gives the form RunningServiceInfo reports.
        return (isServiceRunning(ActiveTestForegroundService.class.toString().replaceFirst("class ", ""), mContext));
    }

    public boolean isServiceRunning(String className, Context mContext) {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; on newer Android releases only the
        // caller's own services are returned, which still covers this check.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The listener is read again on each broadcast; when it is null, the flag is still set but
        // no one is told.
        mErrorResultsCallBack = Constants.ERROR_RESULTS_INTERFACE;
        if (isActiveTestRunning()) {
            Constants.FORCE_DESTROY_ON_NETWORK_CHANGE = true;
            returnError();
        }

    }

    public void returnError(){
        if (mErrorResultsCallBack != null) {
            mErrorResultsCallBack.getNetworkError();
        }
    }
    public interface ErrorResults {
        void getNetworkError();
    }
}
