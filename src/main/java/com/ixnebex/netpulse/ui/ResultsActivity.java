/*
 * Shows the stored result of one speed test and lets the user share it, open a report or leave.
 * The test id comes from saved state or the launching intent, and is passed to
 * ResultViewModel.fetchSpeedTest. The observed LiveData then delivers the entity, which fills the
 * text views and turns on the click handlers. Sharing captures the screen to a JPEG in the app's
 * files directory and sends it through a FileProvider URI. Both exit paths pass through actionGate
 * and set the static SpeedTestConfig.restartTestFlag before finishing.
 */
package com.ixnebex.netpulse.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import app.device.AppLog;
import app.device.SpeedTestConfig;
import app.viewmodel.ActionGate;
import app.viewmodel.ResultViewModel;
import com.ixnebex.netpulse.R;
import com.ixnebex.netpulse.main.MyApp;
import com.ixnebex.netpulse.ui.report.ReportActivity;

import app.device.AnalyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import speedtest.SpeedTestEntity;

import kotlin.Unit;

public class ResultsActivity extends AppCompatActivity {

    private ResultViewModel viewModel;
    /**
     * Stays null until the ViewModel delivers a result, and every handler that reads it is bound
     * only after that.
     */
    private SpeedTestEntity speedTestResult;
    /**
     * 0 means no id was found, and onCreate then finishes without fetching.
     */
    private long speedTestId;
    private ActionGate actionGate;
    private Context appContext;
    /**
     * Set by saveBitmap and read by shareImage, so a share must save before it sends.
     */
    File screenshotFile;
    TextView titleTv, downloadSpeedTv, uploadSpeedTv, pingTv, jitterTv, operatorNameTv, ipAddressTv;
    ImageView startStopView, shareResultsView;
    private Button myResultButton, myAverageButton;
    String downloadText, uploadText;
    private AnalyticsLogger analytics;

    /**
     * Alpha is set to 0 before the view becomes visible, so it fades in from transparent instead
     * of showing at full opacity first. tagName only selects a branch when the animation ends.
     */
    private void fadeIn(View view, long duration, String tagName) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override public void onAnimationEnd(Animator animator) {
                if(tagName.equals("test_status_layout")) {
                } else if(tagName.equals("dial_iv")) {
                }
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });
    }
    /**
     * Uses the same path that saveBitmap writes to, so at most one screenshot file is kept in the
     * app's files directory.
     */
    private void deletePrevScreenshot() {
        File prevFile = new File(appContext.getFilesDir().getAbsoluteFile() + File.separator + SpeedTestConfig.screenshotFileName);

        if(prevFile.exists()){
            prevFile.delete();
            AppLog.info("ResultsActivity", "deletePrevScreenshotFile() - deleted file : " + prevFile);
        }
    }

    /**
     * Saved state wins over the intent, so a recreated activity keeps the id that
     * onSaveInstanceState stored. Both sources default to 0 when the key is absent.
     */
    private void restoreSpeedTestId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            speedTestId = savedInstanceState.getLong("speed_test_id", 0L);
            AppLog.info("ResultsActivity", "getSavedInstanceFields() savedInstanceState | id - " + speedTestId);
        } else {
            speedTestId = getIntent().getLongExtra("speed_test_id", 0L);
            AppLog.info("ResultsActivity", "getSavedInstanceFields() getIntent | id - " + speedTestId);
        }
    }
    /**
     * Only the header, logo and share views fade in over 500 ms. The result fields and buttons are
     * just looked up.
     */
    private void bindViews() {
        titleTv = findViewById(R.id.title_tv);
        startStopView = findViewById(R.id.start_stop_test_iv);
        operatorNameTv = findViewById(R.id.operator_name_tv);
        ipAddressTv = findViewById(R.id.ip_address_tv);
        shareResultsView = findViewById(R.id.share_results_iv);

        fadeIn(titleTv, 500,"title_tv");
        fadeIn(startStopView, 500,"start_stop_test_iv");
        fadeIn(operatorNameTv, 500,"operator_name_tv");
        fadeIn(ipAddressTv, 500,"ip_address_tv");
        fadeIn(shareResultsView, 500,"share_results_iv");

        downloadSpeedTv = findViewById(R.id.dl_speed_tv);
        uploadSpeedTv = findViewById(R.id.ul_speed_tv);
        pingTv = findViewById(R.id.ping_tv);
        jitterTv = findViewById(R.id.jitter_tv);

        myResultButton = findViewById(R.id.btn_my_result);
        myAverageButton = findViewById(R.id.btn_my_average);
    }

    /**
     * Passes the measured download speed to actionGate.proceed, with exitAndRestart as the
     * callback to run.
     */
    private void onStartStopClick(View view) {
        actionGate.proceed(speedTestResult.getDownloadSpeed(), this::exitAndRestart);
    }

    /**
     * Returns Unit so the method reference fits the Kotlin function type that proceed expects. The
     * flag is set before finish so it is already in place when the activity closes.
     */
    private Unit exitAndRestart() {
        SpeedTestConfig.restartTestFlag = true;
        finish();
        return null;
    }

    private void onShareClick(View view) {

        shareResult();
    }

    /**
     * Report type 1 is the per-result list, and only that type gets a row listener in
     * ReportActivity.
     */
    private void onMyResultClick(View view) {
        openReport(1);
    }

    /**
     * Report type 2 is the averages list.
     */
    private void onMyAverageClick(View view) {
        openReport(2);
    }

    /**
     * Listeners are attached only here, so taps before the first result do nothing. Each later
     * delivery replaces the stored entity and redraws the fields.
     */
    private void onResultReceived(SpeedTestEntity speedTestEntity) {
        speedTestResult = speedTestEntity;
        bindClickListeners();
        showResultDetails();
    }

    /**
     * The share icon is hidden and the start icon is swapped for the logo only while the capture
     * is taken, then both are restored before the file is written. Any failure in capture, save or
     * send is logged and the share is dropped.
     */
    private void shareResult() {
        try {
            shareResultsView.setVisibility(View.INVISIBLE);
            startStopView.setImageResource(R.drawable.app_logo_big);
            Bitmap bitmap = captureScreen();
            startStopView.setImageResource(R.drawable.startagain3x);
            shareResultsView.setVisibility(View.VISIBLE);
            saveBitmap(bitmap);
            shareImage();
            analytics.logEvent("speed_test_result_share_click");
        } catch (Exception e) {
            AppLog.info("ResultsActivity", "onShareResultClick() - " + e);
            e.printStackTrace();
        }

    }


    private void bindClickListeners() {
        startStopView.setOnClickListener(this::onStartStopClick);
        shareResultsView.setOnClickListener(this::onShareClick);
        myResultButton.setOnClickListener(this::onMyResultClick);
        myAverageButton.setOnClickListener(this::onMyAverageClick);
    }

    /**
     * Pads a single fractional digit to two. For example, a speed that prints as 12.5 is shown as
     * 12.50, while 12.55 is left unchanged.
     */
    private void showResultDetails() {
        downloadText = String.valueOf(speedTestResult.getDownloadSpeed());

        if(downloadText.split("\\.")[1].length() < 2)
            downloadText+="0";

        downloadSpeedTv.setText(downloadText);

        uploadText = String.valueOf(speedTestResult.getUploadSpeed());

        if(uploadText.split("\\.")[1].length() < 2)
            uploadText+="0";

        uploadSpeedTv.setText(uploadText);
        // "N.A." (any case) is shown without a unit. Any other value gets " ms" appended.
        pingTv.setText(speedTestResult.getPing() + (speedTestResult.getPing().equalsIgnoreCase("N.A.") ? "" : " ms"));
        jitterTv.setText(speedTestResult.getJitter() + (speedTestResult.getJitter().equalsIgnoreCase("N.A.") ? "" : " ms"));
        operatorNameTv.setText(speedTestResult.getIsp());
        ipAddressTv.setText(speedTestResult.getIp());
    }

    /**
     * Bound to this activity's lifecycle, so results arrive only while it is at least started, and
     * observation stops when it is destroyed.
     */
    private void observeResult() {
        viewModel.getSpeedTest().observe(this, this::onResultReceived);
    }

    /**
     * The authority string must match the FileProvider declared for the app, or getUriForFile
     * throws. screenshotFile must already be set by saveBitmap. The read grant lets the chosen
     * app open the image through the content URI.
     */
    private void shareImage() {

        Uri uri = FileProvider.getUriForFile(this.appContext, "com.ixnebex.netpulse.provider", screenshotFile);
        AppLog.info("ResultsActivity", "shareItInternal() - URI : " + uri);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.result_share_message, ""+speedTestResult.getDownloadSpeed(),""+speedTestResult.getUploadSpeed()));

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
    /**
     * The int extra is read back by ReportActivity.readReportType under the same key.
     */
    private void openReport(int reportType) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("report_type", reportType);
        startActivity(intent);
    }

    /**
     * The observer is registered before fetchSpeedTest runs, and appContext is set before any
     * click handler can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main_results);

        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        restoreSpeedTestId(savedInstanceState);

        analytics = AnalyticsLogger.Companion.getInstance(getApplicationContext());
        actionGate = new ActionGate(this);
        appContext = this;
        bindViews();
        observeResult();

        // A missing id closes the screen at once, and no fetch is made.
        if (speedTestId == 0L) {
            AppLog.info("ResultsActivity", "onCreate() - failed to get speed test id.");
            finish();
        } else {
            viewModel.fetchSpeedTest(speedTestId);
        }
    }
    @Override
    protected void onDestroy() {
        AppLog.info("ResultsActivity", "onDestroy()");
        super.onDestroy();
        MyApp.setLanguage(this,"RESULT_ACTIVITY_DESTROY");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the key restoreSpeedTestId reads, so a recreated activity shows the same
        // test.
        outState.putLong("speed_test_id", speedTestId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Counterpart of exitAndRestart that clears the restart flag.
     */
    private Unit exitWithoutRestart() {
        SpeedTestConfig.restartTestFlag = false;
        finish();
        return null;
    }

    @Override
    public void onBackPressed() {
        // With a result, back goes through the same gate as the start button. Without one, it
        // closes directly with the restart flag cleared.
        if (speedTestResult != null) {
            actionGate.proceed(speedTestResult.getDownloadSpeed(), this::exitWithoutRestart);
        } else {
            SpeedTestConfig.restartTestFlag = false;
            finish();
        }
    }

    /**
     * Writes at JPEG quality 100. A write failure is logged and rethrown, so shareResult drops the
     * share.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        // The old file is removed first, then a new file is written at the same name.
        deletePrevScreenshot();

        screenshotFile = new File(appContext.getFilesDir().getAbsoluteFile() + File.separator + SpeedTestConfig.screenshotFileName);

        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(screenshotFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            } catch (Exception e){
            AppLog.info("ResultsActivity", "saveBitmap() - " + e);
            throw e;
        }
    }
    /**
     * Enables the drawing cache on the window's root view and returns its bitmap, which holds
     * everything on screen.
     */
    public Bitmap captureScreen() {
        View v = findViewById(android.R.id.content).getRootView();
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }
}
