/*
 * Times one HTTP request to a candidate server. The elapsed time from the caller's
 * responseStartTime is recorded in server_response_time_list, but only for a 200 response. The
 * thread whose answer brings nos_responded up to Constants.NUMBER_OF_SERVERS ends selection: it
 * stops the timer, marks selection complete, kills the other threads and calls sortServers(false).
 */
package com.ixnebex.netpulse.threads;

import android.content.Context;

import com.ixnebex.netpulse.services.ActiveTestForegroundService;
import com.ixnebex.netpulse.utils.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

public class ServerSelectionThreads extends Thread {
    public Context context;
    public String currentUrl;
    public ActiveTestForegroundService mActiveTestForegroundService;
    public long responseStartTime, responseEndTime;
    public HttpURLConnection connection = null;
    public long responseTime;
    public boolean isCancelled = false;

/*
    Server Selection Threads To Evaluate Servers
*/

    public ServerSelectionThreads(Context context, String currentUrl, long responseStartTime) {
        this.context = context;
        this.currentUrl = currentUrl;
        // The start time comes from the caller, so the measurement includes thread start-up and
        // connection setup. Threads given the same start value compare on equal terms.
        this.responseStartTime = responseStartTime;

        if (context instanceof ActiveTestForegroundService) {
            mActiveTestForegroundService = (ActiveTestForegroundService) context;
        }
    }

    public void cancelThread() {
        isCancelled = true;
        if (connection != null)
            connection.disconnect();

        interrupt();
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.currentUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // This call blocks until the status line arrives. A failure or a disconnect from
            // cancelThread goes to the catch, so that server never counts as having responded.
            int responseCode = connection.getResponseCode();
            // Several threads may answer at once: the count and the map change under the
            // service's lock, the one sortServers holds.
            synchronized (mActiveTestForegroundService) {
                if (responseCode == 200) {
                    responseEndTime = System.currentTimeMillis();
                    // For example, a start of 1000 and an end of 1180 record 180 ms for this URL.
                    responseTime = ((responseEndTime - responseStartTime));
                    mActiveTestForegroundService.server_response_time_list.put(currentUrl, responseTime);
                    mActiveTestForegroundService.nos_responded++;
                }
                // nos_responded only grows on a 200, so these completion steps run only when every
                // server has answered 200.
                if (mActiveTestForegroundService.nos_responded == Constants.NUMBER_OF_SERVERS) {
                    mActiveTestForegroundService.isBreakOnToStopServerSelectionThreads = true;
                    mActiveTestForegroundService.stopServerSelectionTimer();
                    mActiveTestForegroundService.isServerSelectionTimeComplete = true;
                    mActiveTestForegroundService.killAllServerSelectionThreads();
                    mActiveTestForegroundService.sortServers(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
