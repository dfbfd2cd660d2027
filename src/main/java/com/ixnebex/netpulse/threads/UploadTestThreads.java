/*
 * Measures upload throughput. Each thread opens a connection to currentUrl (POST, since output is
 * enabled), declares a fixed body length, and keeps writing a zero-filled buffer until cancelled
 * or until Constants.IS_UPLOAD_RUNNING clears. The owning ActiveTestForegroundService tracks
 * threads in upload_tasks_list and counts them in currentThreadsCountUpload. callAfterRun removes
 * this thread and starts a replacement only while the upload test runs and the count is below
 * Constants.TOTAL_NUMBER_OF_THREADS_UPLOAD. The thread itself counts no bytes.
 */
package com.ixnebex.netpulse.threads;

import android.app.ActivityManager;
import android.content.Context;

import com.ixnebex.netpulse.services.ActiveTestForegroundService;
import com.ixnebex.netpulse.utils.Constants;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UploadTestThreads extends Thread {
    public Context context;
    public String currentUrl;
    public ActiveTestForegroundService mActiveTestForegroundService;
    public HttpURLConnection con;
    public boolean isCancelled = false;
/*
   Upload Threads To Perform Upload Tests For Servers
*/

    public UploadTestThreads(Context context, String currentUrl) {
        this.context = context;
        this.currentUrl = currentUrl;
        // Counts every upload thread ever created, replacements included.
        ++Constants.TOTAL_THREADS_SPROUTED_DURING_UPLOAD_TEST;
        // callAfterRun dereferences mActiveTestForegroundService, so the service itself must be
        // passed as the context.
        if (context instanceof ActiveTestForegroundService) {
            mActiveTestForegroundService = (ActiveTestForegroundService) context;
        }
    }

    private boolean isActiveTestRunning() {
        return (isServiceRunning(ActiveTestForegroundService.class.toString().replaceFirst("class ", ""), context));
    }

    public void callAfterRun() {
        mActiveTestForegroundService.upload_tasks_list.remove(this);
        --mActiveTestForegroundService.currentThreadsCountUpload;
        // No replacement starts once the test flag clears. For example, with a limit of 4 and a
        // count of 4, the count drops to 3 and the replacement brings it back to 4.
        if (Constants.IS_UPLOAD_RUNNING && mActiveTestForegroundService.currentThreadsCountUpload < Constants.TOTAL_NUMBER_OF_THREADS_UPLOAD) {
            UploadTestThreads thread = new UploadTestThreads(mActiveTestForegroundService, currentUrl);
            thread.start();
            ++mActiveTestForegroundService.currentThreadsCountUpload;
            mActiveTestForegroundService.upload_tasks_list.add(thread);
        }
    }

    public void cancelThread() {
        isCancelled = true;
        if (con != null)
            con.disconnect();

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
        uploadData(currentUrl);
    }

    public void uploadData(String strUrl) {
        try {
            long chunks = 11680;
            // Java zero-fills new arrays, so each chunk is 11680 zero bytes.
            byte[] bytes = new byte[(int) chunks];
            URL url = new URL(strUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            // A fixed length lets the body stream without being buffered. Writing past
            // 1,024,000,000 bytes throws, which happens on the 87,672nd chunk (87,671 × 11,680 =
            // 1,023,997,280); the exception is swallowed and the thread ends.
            con.setFixedLengthStreamingMode(1024000000);

            DataOutputStream os = new DataOutputStream(con.getOutputStream());
            while (!isCancelled && Constants.IS_UPLOAD_RUNNING) {
                os.write(bytes, 0, bytes.length);
                // Flushing each chunk pushes the bytes onto the connection as they are written.
                os.flush();
            }
            con.disconnect();
        } catch (Exception ignored) {

        } finally {
            // Every exit path, normal or failing, sets isCancelled, disconnects and interrupts
            // this thread.
            cancelThread();
        }
    }
}
