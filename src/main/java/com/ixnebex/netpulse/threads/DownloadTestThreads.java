/*
 * Measures download throughput: each thread fetches currentUrl again and again while
 * Constants.IS_DOWNLOAD_RUNNING is true, adding every byte read to total. The owning
 * ActiveTestForegroundService tracks its threads in download_tasks_list and counts them in
 * currentThreadsCountDownload. callAfterRun removes this thread and starts a replacement while the
 * count is below Constants.TOTAL_NUMBER_OF_THREADS_DOWNLOAD. cancelThread stops a thread by
 * disconnecting and interrupting it.
 */
package com.ixnebex.netpulse.threads;

import android.app.ActivityManager;
import android.content.Context;

import com.ixnebex.netpulse.services.ActiveTestForegroundService;
import com.ixnebex.netpulse.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTestThreads extends Thread {
    public Context context;
    public String currentUrl;
    public ActiveTestForegroundService mActiveTestForegroundService;
    public HttpURLConnection connection = null;
    /**
     * Running byte count across every fetch this thread has made, not just the current one.
     */
    public long total = 0;
    public boolean isCancelled = false;

    public DownloadTestThreads(Context context, String currentUrl) {
        this.context = context;
        this.currentUrl = currentUrl;
        // Counts every thread ever created, replacements included, not only those alive now.
        ++Constants.TOTAL_THREADS_SPROUTED_DURING_DOWNLOAD_TEST;
        // callAfterRun dereferences this field, so it needs the service itself to be passed as the
        // context.
        if (context instanceof ActiveTestForegroundService) {
            mActiveTestForegroundService = (ActiveTestForegroundService) context;
        }
    }

    private boolean isActiveTestRunning() {
        return (isServiceRunning(ActiveTestForegroundService.class.toString().replaceFirst("class ", ""), context));
    }

    public void callAfterRun() {
        // Remove, decrement, then start and increment keeps the count in step with the list. For
        // example, with a limit of 4 and a count of 4, the count drops to 3 and the replacement
        // brings it back to 4.
        mActiveTestForegroundService.download_tasks_list.remove(this);
        --mActiveTestForegroundService.currentThreadsCountDownload;
        if (mActiveTestForegroundService.currentThreadsCountDownload < Constants.TOTAL_NUMBER_OF_THREADS_DOWNLOAD) {
            DownloadTestThreads thread = new DownloadTestThreads(mActiveTestForegroundService, currentUrl);
            thread.start();
            ++mActiveTestForegroundService.currentThreadsCountDownload;
            mActiveTestForegroundService.download_tasks_list.add(thread);
        }
    }

    public void cancelThread() {
        isCancelled = true;
        // Disconnecting unblocks a read in run, which an interrupt alone does not do for blocking
        // socket streams.
        if (connection != null)
            connection.disconnect();

        interrupt();
    }

    public boolean isServiceRunning(String className, Context mContext) {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void run() {
        InputStream input = null;
        try {
            while (Constants.IS_DOWNLOAD_RUNNING) {
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                connection.connect();
                // This call sends the request, but the status is not checked. For an error status
                // getInputStream throws, and the catch ends the thread.
                connection.getResponseCode();
                input = connection.getInputStream();
                // The buffer is reused on every read; its contents are only counted, never kept.
                byte data[] = new byte[1460000];
                int count = 0;
                // The flag is checked after each read, so a stop takes effect within one
                // buffer-sized read.
                while ((count = input.read(data)) != -1 && Constants.IS_DOWNLOAD_RUNNING) {
                    total += count;
                }
                // After a full body is read, the outer loop reconnects, so one thread downloads
                // the file over and over until the flag clears.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null)
                connection.disconnect();
        }

    }
}
