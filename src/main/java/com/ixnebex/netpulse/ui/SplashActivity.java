/*
 * Shows a full-screen splash layout, waits SpeedTestConfig.splashDelayMillis on an Rx timer and
 * then starts SpeedTestActivity. A timer error also leads to the same screen. The splash finishes
 * itself in onPause, and the timer is disposed in onDestroy. Back presses are ignored.
 */
package com.ixnebex.netpulse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.device.SpeedTestConfig;
import app.device.WindowUtils;
import com.ixnebex.netpulse.R;
import com.ixnebex.netpulse.main.MyApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so onDestroy can cancel a timer that has not fired yet.
     */
    private Disposable timerSubscription;


    private void onDelayFinished(Long ignored) {
        openSpeedTest();
    }

    private void onDelayError(Throwable error) {
        openSpeedTest();
    }

    private void openSpeedTest() {

        Intent intent = new Intent(this, SpeedTestActivity.class);
        startActivity(intent);
    }

    /**
     * The timer emits on a background scheduler. observeOn moves the callback to the main thread
     * before startActivity runs.
     */
    private void startSplashDelay(long delayMillis) {
        timerSubscription = Observable
                .timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayFinished, this::onDelayError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        hideSystemUi();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startSplashDelay(SpeedTestConfig.splashDelayMillis);
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a pending timer from opening the speed test screen after the splash
        // has gone.
        timerSubscription.dispose();

        super.onDestroy();
        MyApp.setLanguage(this,"SPLASH_ACTIVITY_DESTROY");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash once the next screen covers it, so back from there
        // does not return here.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is reapplied each time the window regains focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void onBackPressed() {
        // Disable back press
    }

    public void hideSystemUi() {
        WindowUtils.enableCutoutMode(getWindow());
        WindowUtils.setImmersiveMode(getWindow());
        WindowUtils.keepScreenOn(this);
    }

}
