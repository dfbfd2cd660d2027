/*
 * Runs the speed-test screen. It starts and stops a background test service through
 * TestServiceController and listens on the EventBus for ping, phase, top-speed, finish and error
 * events, turning each into needle, dial, progress-bar and text updates. Raw top speeds become a
 * pair of peaks, and a java.util.Timer for each phase interpolates between the two peaks on its
 * own thread. That timer posts message codes to a main-thread Handler, which redraws the views.
 * currentTask gates those timers so only the running phase produces readings. On finish the needle
 * swings back, the dial fades out and the results screen opens with the test id, while resume,
 * permission, location-settings and forced-update checks wrap this flow.
 */
package com.ixnebex.netpulse.ui

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixnebex.netpulse.R
import com.ixnebex.netpulse.main.MyApp
import com.ixnebex.netpulse.repo.CommonRepository
import com.ixnebex.netpulse.ui.report.ReportActivity
import com.ixnebex.netpulse.utils.AppException
import ads.factory.AppAdManager
import app.viewmodel.ForceUpdateViewModel
import app.viewmodel.MessageDialog
import app.viewmodel.PermissionCallback
import app.viewmodel.PermissionDialog
import app.events.EventBusManager
import app.events.PingFinishEvent
import app.events.PingStartEvent
import app.events.SpeedTestCancelEvent
import app.events.SpeedTestExceptionEvent
import app.events.SpeedTestFinishEvent
import app.events.SpeedTestStartEvent
import app.events.TaskFinishEvent
import app.events.TaskStartEvent
import app.events.TopSpeedEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.PingJitter
import app.ads.SpeedTestResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import preference.AppPreference
import network.kpi.TestServiceController
import app.device.AnalyticsLogger
import app.device.AppLog
import app.device.FormatUtils
import app.device.NetworkUtils
import app.device.Permissions
import com.ixnebex.netpulse.utils.SharedPrefHandler
import app.device.SpeedTestConfig
import app.device.WindowUtils
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlin.math.log10

/**
 * Keeps the test state in plain fields. Most are written on the main thread, but the tick counters
 * and interpolated speeds are also written by timer threads. onCreate must create appAdManager and
 * the handler before views and listeners use them.
 */
class SpeedTestActivity : AppCompatActivity() {

    /**
     * Spins in indeterminate mode only while connecting (showConnectingState); the other layout
     * methods here hide it and switch indeterminate off again.
     */
    private lateinit var outerPb: ProgressBar

    private lateinit var speedStatusTv: TextView
    private lateinit var progressBarBgDlPb: ProgressBar
    private lateinit var progressBarBgUlPb: ProgressBar

    /**
     * Driven by ProgressWaveAnimation from the phase's progress value up to 10000 over 20500 ms,
     * then hidden by the animation's end listener.
     */
    private lateinit var testDurationDlPb: ProgressBar
    private lateinit var testDurationUlPb: ProgressBar

    private lateinit var dialIv: ImageView
    private lateinit var needleLayout: LinearLayout
    private lateinit var needleCircleLayout: LinearLayout
    private lateinit var messageLayout: LinearLayout

    private lateinit var networkParamsLayout: LinearLayout
    private lateinit var testStatusLayout: LinearLayout

    private lateinit var startStopTestBgIv: ImageView
    private lateinit var startStopTestIv: ImageView

    private lateinit var needleIv: ImageView

    private lateinit var downloadSymbolIv: ImageView
    private lateinit var uploadSymbolIv: ImageView

    private lateinit var dlSpeedTv: TextView
    private lateinit var ulSpeedTv: TextView
    private lateinit var downloadTextTv: TextView
    private lateinit var uploadTextTv: TextView

    private lateinit var pingAnimLayout: ConstraintLayout

    private lateinit var pingLottieView: LottieAnimationView
    private lateinit var pingTv: TextView
    private lateinit var jitterTv: TextView

    private lateinit var motionLayout: MotionLayout
    private lateinit var bottomMenuDropDown: ImageView
    private lateinit var myResultButton: Button
    private lateinit var myAverageButton: Button

    /**
     * Set when a finish event arrives and cleared when the results screen opens, so a later resume
     * with no running service can still open the results.
     */
    private var openResultsPending: Boolean = false

    /**
     * Angle the needle last finished rotating to. It changes only in the rotation end callbacks,
     * so each new rotation starts where the previous one landed.
     */
    private var downloadAngle: Float = 0f
    private var uploadAngle: Float = 0f

    /**
     * Start value for the progress-wave animations; the wave methods set it to 0 and the end
     * listeners put the bars back to it.
     */
    private var downloadProgress: Int = 0
    private var uploadProgress: Int = 0

    /**
     * Kept so stopWaveAnimations can cancel a running progress wave.
     */
    private var downloadAnimation: ProgressWaveAnimation? = null
    private var uploadAnimation: ProgressWaveAnimation? = null

    /**
     * One Timer per phase. The cancel methods null the field, and each accepted peak creates a
     * fresh Timer.
     */
    private var downloadTimer: Timer? = null
    private var uploadTimer: Timer? = null

    /**
     * Scratch angle for the speed being drawn, shared by both display methods.
     */
    private var targetAngle: Float = 0f

    /**
     * Interpolated speed shown on the dial. computeDownloadSpeed/computeUploadSpeed write it on
     * the timer thread, and the display methods read it on the main thread.
     */
    private var downloadSpeed: Double = 0.0
    private var uploadSpeed: Double = 0.0

    /**
     * The two most recent positive top speeds; interpolation moves from the previous one to the
     * latest. Both at zero means no reading has arrived yet in this test.
     */
    private var prevDownloadPeak: Double = 0.0
    private var downloadPeak: Double = 0.0

    private var prevUploadPeak: Double = 0.0
    private var uploadPeak: Double = 0.0

    /**
     * Value that picks the dial face drawable in updateDownloadDial/updateUploadDial.
     */
    private var downloadDialValue: Double = 0.0
    private var uploadDialValue: Double = 0.0

    /**
     * Interpolation position in steps of 100 out of 1000. The timer tasks advance it, and each new
     * peak sets it back to 0.
     */
    private var downloadTick: Int = 0
    private var uploadTick: Int = 0

    /**
     * Copied from the stored preference on resume and from the ViewModel answer; when true, resume
     * shows only the update dialog.
     */
    private var forceUpdateNeeded: Boolean = false

    /**
     * Main-thread Handler that turns message codes into UI work; timer threads post to it instead
     * of touching views.
     */
    private var handler: Handler? = null

    /**
     * Both hold this activity itself, set in onCreate; the !! uses of them rely on onCreate having
     * run.
     */
    private var context: Context? = null
    private var activity: SpeedTestActivity? = null

    /**
     * Last answer from isTestServiceRunning, refreshed before each decision that depends on it.
     */
    private var testServiceRunning: Boolean = false

    private var adContainer: FrameLayout? = null

    private var appAdManager: AppAdManager? = null

    /**
     * Latest raw top speed, not the interpolated one; the progress-bar end listener prints it as
     * the phase's final figure.
     */
    private var currentDownloadSpeed: Double = 0.0
    private var currentUploadSpeed: Double = 0.0

    private var resultsIntent: Intent? = null

    /**
     * Text of the dialog resetTestUi shows; onSpeedTestException sets it before the reset.
     */
    private var dialogMessage: String = ""

    /**
     * Phase from TaskStartEvent: 1 download, 2 upload, -1 none. Timer tasks compute only when it
     * matches their phase, so -1 freezes both.
     */
    private var currentTask: Int = -1

    private var viewModel: ForceUpdateViewModel? = null
    private var messageDialog: MessageDialog? = null
    private var updateDialog: MessageDialog? = null
    /**
     * 1 or 2 selects the argument for appAdManager.refreshAds in updateMenuState, and the call's
     * result becomes the new value. openResultsActivity sets it to 2.
     */
    private var menuState: Int = 1

    /**
     * Id from SpeedTestFinishEvent, passed to ResultsActivity under RESULT_ID.
     */
    private var speedTestId: Long = 0L

    /**
     * Swings the needle back to 0 over SpeedTestConfig.needleResetDuration. When it lands, it
     * zeros the counters and starts the dial fade-out, whose speed-status step opens the results
     * screen.
     */
    private fun rotateNeedleAndFinish(from: Float, to: Float) {
        val rotate = RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotate.apply {
            duration = SpeedTestConfig.needleResetDuration
            interpolator = accelerateInterpolator()
            // fillAfter with isFillEnabled keeps the needle drawn at the end angle after the
            // animation instead of snapping back to its view rotation.
            fillAfter = true
            this.isFillEnabled = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    resetUiState()
                    fadeOutDialElements()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }

        needleIv.startAnimation(rotate)
    }

    /**
     * Clears the previous figures before the service starts, so no stale values show when the
     * first events arrive. The START command is sent by the callers, not here.
     */
    private fun startTest() {
        AppLog.info(TAG, "callAfterStartTestClick() START TEST CLICK")

        resetTestState()

        startService()
    }

    private fun rotateNeedleToUpload(from: Float, to: Float) {
        // While a needle rotation is still running, a new one is skipped and uploadAngle keeps the
        // last completed target. The next reading then rotates from where the needle actually
        // stopped.
        if (needleIv.animation != null && !needleIv.animation.hasEnded()) return

        val rotate = RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotate.apply {
            duration = SpeedTestConfig.needleAnimDuration
            interpolator = accelerateInterpolator()
            fillAfter = true
            this.isFillEnabled = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The angle is recorded only once the rotation completes, never for a skipped
                    // one.
                    updateUploadAngle(to)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }

        needleIv.startAnimation(rotate)
    }

    /**
     * currentTask -1 stops both timer tasks from producing readings before the service is told to
     * stop.
     */
    private fun stopTest() {
        AppLog.info(TAG, "callAfterStopTestClick() STOP TEST CLICK")

        currentTask = -1

        stopTestService()
    }

    // Logarithmic dial: 0.1 Mbps maps to 0 degrees, 1000 Mbps and above to 240 degrees
    private fun angleForSpeed(speedMbps: Float): Float {
        // Example: 10 Mbps gives log10(100) * 60 = 120 degrees, 1 Mbps gives 60, and 999 Mbps
        // about 239.97. A NaN speed fails all three comparisons and reaches else, returning 0.
        return when {
            speedMbps < 0.1 -> 0f
            speedMbps < 1000 -> log10(speedMbps * 10) * 60
            speedMbps >= 1000 -> 240f
            else -> 0f
        }
    }

    /**
     * Opens the store listing through the market: scheme. If no app handles that
     * (ActivityNotFoundException), it opens the web store URL instead.
     */
    private fun openPlayStore() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Runs on every onResume. With a network it refreshes ads, reloads the stored forced-update
     * flag and, if an update is forced, shows only the update dialog. Otherwise, when no test
     * service runs, it opens pending results or checks for an auto-start. Without a network, the
     * dialog's retry calls this method again and its other action finishes the activity.
     */
    private fun checkConnectionAndResume() {
        if (NetworkUtils.isNetworkAvailable(context!!)) {
            updateMenuState()

            loadForceUpdateFlag()

            if (forceUpdateNeeded) {
                this.showNewVersionDialog()
            } else {
                testServiceRunning = isTestServiceRunning()

                if (!testServiceRunning) {
                    AppLog.info(TAG, "onResume() test service not running.")

                    if (openResultsPending) {
                        // Stops leftover needle and progress animations before leaving for the
                        // results screen.
                        stopWaveAnimations()
                        openResultsActivity()
                    } else {
                        checkAutoStartTest()
                    }
                }
            }
        } else {
            showMessageDialog(
                getString(R.string.please_connect_to_internet),
                getString(R.string.retry), getString(R.string.quit_app),
                { checkConnectionAndResume() },
                { finish() })
        }
    }

    /**
     * Hides ads, clears the cancelled and pending flags and starts ResultsActivity with the test
     * id. menuState 2 makes the next resume call refreshAds(false).
     */
    private fun openResultsActivity() {
        menuState = 2
        setAdsHidden(true)
        SpeedTestConfig.isTestCancelled = false
        resultsIntent = Intent(activity, ResultsActivity::class.java)
        resultsIntent!!.putExtra(RESULT_ID, speedTestId)
        AppLog.info(TAG, "openResultsActivity() id - $speedTestId")
        openResultsPending = false
        startActivity(resultsIntent)
    }

    /**
     * Picks the dial face by magnitude, testing the largest bound first. For example, 45 Mbps is
     * below 100 but at least 10, so it gets dial_10_neon; anything under 1, including 0, gets
     * dial_0_neon.
     */
    private fun updateDownloadDial() {
        when {
            downloadDialValue >= 1000 -> dialIv.setImageResource(R.drawable.dial_1000_neon)
            downloadDialValue >= 100 -> dialIv.setImageResource(R.drawable.dial_100_neon)
            downloadDialValue >= 10 -> dialIv.setImageResource(R.drawable.dial_10_neon)
            downloadDialValue >= 1 -> dialIv.setImageResource(R.drawable.dial_1_neon)
            else -> dialIv.setImageResource(R.drawable.dial_0_neon)
        }
    }

    /**
     * Animation that changes no drawing transform and only sets a progress bar's progress each
     * frame, moving from `from` to `to` in step with interpolatedTime. Example: from 0 to 10000 at
     * interpolatedTime 0.25 sets progress 2500. A null bar makes it a no-op.
     */
    inner class ProgressWaveAnimation(
        private val progressBar: ProgressBar?,
        private val from: Float,
        private val to: Float
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            progressBar?.progress = (from + (to - from) * interpolatedTime).toInt()
        }
    }

    /**
     * Clears any running needle rotation first, so this one runs even mid-rotation, unlike
     * animateNeedle, which skips. It rotates over a fixed 1000 ms, and its listener changes
     * nothing, so downloadAngle keeps its old value.
     */
    private fun resetNeedleAnimation(from: Float, to: Float) {
        needleIv.clearAnimation()

        val rotate = RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotate.apply {
            duration = 1000L
            interpolator = accelerateInterpolator()
            fillAfter = true
            isFillEnabled = true
            setAnimationListener(NeedleAnimationListener())
        }

        needleIv.startAnimation(rotate)
    }

    /**
     * Same thresholds as updateDownloadDial, applied to the upload value.
     */
    private fun updateUploadDial() {
        when {
            uploadDialValue >= 1000 -> dialIv.setImageResource(R.drawable.dial_1000_neon)
            uploadDialValue >= 100 -> dialIv.setImageResource(R.drawable.dial_100_neon)
            uploadDialValue >= 10 -> dialIv.setImageResource(R.drawable.dial_10_neon)
            uploadDialValue >= 1 -> dialIv.setImageResource(R.drawable.dial_1_neon)
            else -> dialIv.setImageResource(R.drawable.dial_0_neon)
        }
    }

    /**
     * Switches to the unselected needle image and swings it back from the last upload angle, which
     * starts the finish chain in rotateNeedleAndFinish.
     */
    private fun resetNeedle() {
        needleIv.apply {
            clearAnimation()
            setImageResource(R.drawable.needle_unsel1242)
        }
        rotateNeedleAndFinish(uploadAngle, 0f)
    }

    /**
     * Runs only while SpeedTestConfig.restartTestFlag is set. The flag is cleared first, so auto-start
     * happens at most once per setting.
     */
    private fun checkAutoStartTest() {
        // Both resets run on every call, whether or not the flag is set, so each resume with no
        // running service brings the screen back to its idle layout.
        resetTestState()
        resetTestLayout()

        if (SpeedTestConfig.restartTestFlag) {
            AppLog.info(TAG, "checkAutoStartTest() TRUE")
            SpeedTestConfig.restartTestFlag = false

            // Grey icons and labels mark neither phase as active before the auto-started test
            // begins.
            downloadSymbolIv.setImageResource(R.drawable.dl_unsel3x)
            downloadTextTv.setTextColor(resources.getColor(R.color.colorGrey))
            uploadSymbolIv.setImageResource(R.drawable.ul_unsel3x)
            uploadTextTv.setTextColor(resources.getColor(R.color.colorGrey))

            testServiceRunning = isTestServiceRunning()

            // When a service is already running, the auto-start stops it instead of starting a
            // second one.
            if (!testServiceRunning) {
                sendTestCommand(COMMAND_START)
                startTest()
            } else {
                stopTest()
            }
        }
    }

    /**
     * Listener with empty callbacks; it gives resetNeedleAnimation a listener that changes no
     * state.
     */
    private inner class NeedleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    /**
     * Hides the needle and message and puts the needle at the rest angle. It also zeros progress,
     * angles, speeds, peaks, ticks and dial values, so the next test starts from 0 Mbps. Texts and
     * currentTask are left to resetTestState.
     */
    private fun resetUiState() {
        messageLayout.visibility = View.INVISIBLE
        needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()
        needleCircleLayout.visibility = View.INVISIBLE
        needleLayout.visibility = View.INVISIBLE
        downloadProgress = 0
        uploadProgress = 0
        downloadAngle = 0f
        uploadAngle = 0f
        downloadPeak = 0.0
        downloadSpeed = downloadPeak
        prevDownloadPeak = 0.0
        downloadTick = 0
        uploadPeak = 0.0
        uploadSpeed = uploadPeak
        prevUploadPeak = 0.0
        uploadTick = 0
        downloadDialValue = 0.0
        uploadDialValue = 0.0
    }

    /**
     * Goes straight to checkPermissionsAndStart when fine location, coarse location and phone
     * state are all granted. Otherwise it requests Permissions.LOCATION_PERMISSIONS, and
     * onRequestPermissionsResult carries on from there.
     */
    private fun checkLocationPermissions() {
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkPermissionsAndStart()
        } else {
            ActivityCompat.requestPermissions(
                activity!!,
                Permissions.LOCATION_PERMISSIONS,
                PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Reads the timestamps as markers. An upload timestamp of -1 routes the top download speed to
     * onDownloadSpeed, and a download timestamp of -1 routes the top upload speed to
     * onUploadSpeed. A download timestamp of -200 rests the needle, and -100 also posts the STOP
     * reset. The upload check runs first, so a result with both timestamps at -1 counts as a
     * download reading.
     */
    private fun handleActiveResult(speedTestResult: SpeedTestResult) {
        if (speedTestResult.getUploadTimestamp() == -1L) {
            // Download readings pass only while SpeedTestConfig.isFirstLaunch is set, and upload
            // readings only while isUpdateChecked is set.
            if (SpeedTestConfig.isFirstLaunch) {
                onDownloadSpeed(speedTestResult.getTopDownloadSpeed())
            }
        } else if (speedTestResult.getDownloadTimestamp() == -1L) {
            if (SpeedTestConfig.isUpdateChecked) {
                onUploadSpeed(speedTestResult.getTopUploadSpeed())
            }
        } else if (speedTestResult.getDownloadTimestamp() == -200L) {

            needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()
        } else if (speedTestResult.getDownloadTimestamp() == -100L) {
            sendTestCommand(COMMAND_STOP)
            needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()
        } else if (speedTestResult.getDownloadTimestamp() == -300L) {
            if (SpeedTestConfig.isTestCancelled) {
                return
            }
        }
    }

    /**
     * Reads back the flag that saveForcedUpdateFlag stored, so a forced update is enforced on
     * resume without a new network check.
     */
    private fun loadForceUpdateFlag() {
        val prefsManager = SharedPrefHandler.getInstance(context!!)
        forceUpdateNeeded = prefsManager.isForceUpdateNeeded()
    }

    /**
     * Adds the " ms" unit unless the value equals N.A. ignoring case: "23" shows as "23 ms", while
     * "n.a." stays as it is.
     */
    private fun updatePingJitter(pingJitter: PingJitter) {
        val ping = pingJitter.getPing()
        pingTv.text =
            StringBuilder().append(ping).append(if (ping.equals(NA, ignoreCase = true)) "" else " ms").toString()
        val jitter = pingJitter.getJitter()
        jitterTv.text =
            StringBuilder().append(jitter).append(if (!jitter.equals(NA, ignoreCase = true)) " ms" else "").toString()
    }

    /**
     * Stops the needle rotation and both progress waves; the timers are cancelled separately.
     */
    private fun stopWaveAnimations() {
        needleIv.clearAnimation()
        stopAnimation(downloadAnimation)
        stopAnimation(uploadAnimation)
    }

    private fun stopAnimation(animation: ProgressWaveAnimation?) {
        animation?.cancel()
    }

    private fun resetDialToZero() {
        dialIv.setImageResource(R.drawable.dial_0_neon)
    }

    /**
     * The chained assignments all carry 0.0, so the net effect is that both speeds, both peak
     * pairs, both dial values and both ticks end at zero.
     */
    private fun resetSpeedValues() {
        downloadSpeed = 0.0
        uploadSpeed = downloadSpeed
        downloadPeak = uploadSpeed
        prevDownloadPeak = uploadSpeed
        downloadTick = 0
        uploadTick = 0
        downloadSpeed = 0.0
        prevUploadPeak = downloadSpeed
        uploadPeak = downloadSpeed
        uploadDialValue = downloadSpeed
        downloadDialValue = uploadDialValue
        uploadSpeed = downloadDialValue
        prevDownloadPeak = downloadDialValue
        prevUploadPeak = prevDownloadPeak
    }

    /**
     * Returns figures and texts to the idle "0.00" and N.A. values. It also sets currentTask to
     * -1, so a still-running timer task stops producing readings.
     */
    private fun resetTestState() {
        resetSpeedValues()
        speedStatusTv.text = ZERO_0
        dlSpeedTv.text = ZERO_0
        ulSpeedTv.text = ZERO_0
        pingTv.text = NA
        jitterTv.text = NA
        downloadProgress = 0
        uploadProgress = 0
        downloadAngle = 0f
        uploadAngle = 0f
        currentDownloadSpeed = 0.0
        currentUploadSpeed = 0.0
        currentTask = -1
    }

    /**
     * Writes the flag under IS_FORCED_UPDATE_NEEDED with apply(), which saves in the background.
     * The ?. calls skip the write when getEditor returns null.
     */
    private fun saveForcedUpdateFlag(isForcedUpdate: Boolean) {
        val prefsManager = SharedPrefHandler.getInstance(context!!)
        val editor = prefsManager.getEditor()
        editor?.putBoolean(IS_FORCED_UPDATE_NEEDED, isForcedUpdate)?.apply()
    }

    private fun startService() {
        launchTestService()
    }

    /**
     * Runs on the main thread for each DISPLAY_DOWNLOAD_RESULT the timer posts. One-digit
     * fractions are padded: 26.0 splits into "26" and "0", so it shows "26.00", while 49.75 is
     * left as it is. It then rotates the needle toward the angle for that speed and posts a
     * dial-face update.
     */
    private fun displayDownloadResult() {
        var speedStr = downloadSpeed.toString()
        val split = speedStr.split(".").toTypedArray()
        if (split[1].length < 2) {
            speedStr += "0"
        }

        dlSpeedTv.text = speedStr
        speedStatusTv.text = speedStr

        downloadSymbolIv.setImageResource(R.drawable.dl_sel3x)
        downloadTextTv.setTextColor(resources.getColor(R.color.colorBlue))

        targetAngle = angleForSpeed(downloadSpeed.toFloat())
        downloadDialValue = downloadSpeed
        animateNeedle(downloadAngle, targetAngle)

        // Posted rather than called, so the dial face changes on a later loop pass, after the
        // rotation has been set up.
        handler!!.sendEmptyMessage(UPDATE_DOWNLOAD_DIAL)
    }

    /**
     * Starts or cancels the Lottie ping animation together with showing or hiding its layout.
     */
    private fun togglePingAnimation(display: Boolean) {
        AppLog.info(TAG, "displayPingAnimation() - $display")

        if (display) {
            pingLottieView.playAnimation()
            pingAnimLayout.visibility = View.VISIBLE
        } else {
            pingLottieView.cancelAnimation()
            pingAnimLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Upload counterpart of displayDownloadResult, using green colours, rotateNeedleToUpload and
     * the upload dial message.
     */
    private fun displayUploadResult() {
        var speedStr = uploadSpeed.toString()
        val split = speedStr.split(".").toTypedArray()
        if (split[1].length < 2) {
            speedStr += "0"
        }

        ulSpeedTv.text = speedStr
        speedStatusTv.text = speedStr

        uploadSymbolIv.setImageResource(R.drawable.ul_sel3x)
        uploadTextTv.setTextColor(resources.getColor(R.color.colorGreen))

        targetAngle = angleForSpeed(uploadSpeed.toFloat())
        uploadDialValue = uploadSpeed
        rotateNeedleToUpload(uploadAngle, targetAngle)

        handler!!.sendEmptyMessage(UPDATE_UPLOAD_DIAL)
    }

    /**
     * A tap starts a test only when no service is running; with a test running, the tap does
     * nothing. START is posted before startTest but is handled only after the click returns, so
     * the connecting layout appears after the service start call.
     */
    private fun bindClickListeners() {
        startStopTestIv.setOnClickListener {
            testServiceRunning = isTestServiceRunning()

            if (!testServiceRunning) {
                needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()

                sendTestCommand(COMMAND_START)

                startTest()
            }
        }

        myResultButton.setOnClickListener { openReport(SCREEN_ID_MY_RESULTS) }
        myAverageButton.setOnClickListener { openReport(SCREEN_ID_MY_AVERAGE) }
    }

    /**
     * Enabling turns the MotionLayout transition on and shows the drop-down. Disabling hides the
     * drop-down and turns the transition off, and if the menu sits at the end state it animates
     * back to the start.
     */
    private fun setBottomMenuEnabled(enabled: Boolean) {
        AppLog.info(TAG, "enableBottomMenu() - $enabled")

        setDropDownVisible(enabled)

        if (enabled) {
            AppLog.info(TAG, "enableBottomMenu() - enable animation")
            motionLayout.getTransition(R.id.transition_bottom_menu).setEnable(true)
        } else {
            motionLayout.getTransition(R.id.transition_bottom_menu).setEnable(false)

            AppLog.info(TAG, "enableBottomMenu() - disable animation")
            val currentState = motionLayout.currentState
            if (currentState == motionLayout.endState) {
                motionLayout.transitionToStart()
                AppLog.info(TAG, "enableBottomMenu() set transition to START")
            }
        }

        val t = motionLayout.getTransition(R.id.transition_bottom_menu)
        AppLog.info(TAG, "enableBottomMenu() transition enable - " + t.isEnabled())
    }

    /**
     * GONE also removes the arrow from layout; its clickability follows the visibility.
     */
    private fun setDropDownVisible(visible: Boolean) {
        bottomMenuDropDown.visibility = if (visible) View.VISIBLE else View.GONE
        bottomMenuDropDown.isClickable = visible
    }

    /**
     * Inclusive on both ends: nextInt(max - min + 1) gives 0..max - min, so 9900..10000 has 101
     * possible values. max must not be below min, because nextInt rejects a bound under 1.
     */
    private fun randomInt(min: Int, max: Int): Int {
        return Random().nextInt(max - min + 1) + min
    }

    /**
     * Connecting layout: the start button gives way to its background, and the indeterminate ring
     * and message show. Needle, ping animation and bottom menu are hidden or disabled.
     */
    private fun showConnectingState() {
        setBottomMenuEnabled(false)

        startStopTestIv.visibility = View.INVISIBLE
        startStopTestBgIv.visibility = View.VISIBLE
        messageLayout.visibility = View.VISIBLE
        outerPb.visibility = View.VISIBLE
        outerPb.isIndeterminate = true
        needleCircleLayout.visibility = View.INVISIBLE
        needleLayout.visibility = View.INVISIBLE
        needleIv.setImageResource(R.drawable.needle)

        togglePingAnimation(false)
    }

    /**
     * The four fadeIn calls run side by side for 500 ms; only the dial's and the status layout's
     * end callbacks chain further steps.
     */
    private fun prepareDialForTest() {
        dlSpeedTv.visibility = View.INVISIBLE
        startStopTestBgIv.visibility = View.INVISIBLE
        messageLayout.visibility = View.INVISIBLE

        outerPb.visibility = View.INVISIBLE
        outerPb.isIndeterminate = false

        togglePingAnimation(false)

        dialIv.setImageResource(R.drawable.dial_0_neon)
        needleIv.setImageResource(R.drawable.needle)

        fadeIn(dialIv, 500L, "dial_iv")
        fadeIn(needleCircleLayout, 500L, "needle_circle_layout")
        fadeIn(needleLayout, 500L, "needle_layout")
        fadeIn(speedStatusTv, 500L, "speed_status_tv")
    }

    /**
     * Idle layout: the start button shows and the bottom menu is enabled, while the dial is greyed
     * and hidden and the needle and test panels are hidden. Unlike resetTestUi, it shows no dialog
     * and leaves the phase icon colours alone.
     */
    private fun resetTestLayout() {
        stopWaveAnimations()
        progressBarBgDlPb.visibility = View.INVISIBLE
        progressBarBgUlPb.visibility = View.INVISIBLE
        dlSpeedTv.visibility = View.VISIBLE
        ulSpeedTv.visibility = View.VISIBLE
        setBottomMenuEnabled(true)
        startStopTestIv.visibility = View.VISIBLE
        startStopTestBgIv.visibility = View.INVISIBLE
        messageLayout.visibility = View.INVISIBLE

        outerPb.visibility = View.INVISIBLE
        outerPb.isIndeterminate = false

        speedStatusTv.visibility = View.INVISIBLE
        testStatusLayout.visibility = View.INVISIBLE
        networkParamsLayout.visibility = View.INVISIBLE

        needleCircleLayout.visibility = View.INVISIBLE
        needleLayout.visibility = View.INVISIBLE
        needleIv.setImageResource(R.drawable.needle)

        dialIv.setImageResource(R.drawable.dial_unsel)
        dialIv.visibility = View.INVISIBLE

        togglePingAnimation(false)

    }

    /**
     * The drop-down's tag records which end of the transition the menu is at, and a tap flips it
     * and drives the MotionLayout. TransitionListener rewrites the tag after every completed
     * transition, so the tap direction stays right after transitions started other ways.
     */
    private fun bindBottomMenuToggle() {
        bottomMenuDropDown.tag = "start"

        bottomMenuDropDown.setOnClickListener { v ->

            if (v.tag == "start") {
                bottomMenuDropDown.tag = "end"
                motionLayout.transitionToEnd()
            } else if (v.tag == "end") {
                bottomMenuDropDown.tag = "start"
                motionLayout.transitionToStart()
            }
        }

        motionLayout.setTransitionListener(TransitionListener())
    }

    /**
     * LiveData delivers values to this observer only while the activity is at least started and
     * drops it on destroy. A null value would throw at forceUpdate!!.
     */
    private fun observeForceUpdate() {
        viewModel!!.getForceUpdate().observe(this, object : Observer<Boolean?> {
            override fun onChanged(forceUpdate: Boolean?) {
                onForceUpdateChanged(forceUpdate!!)
            }
        })
    }

    /**
     * Update opens the store listing and finishes the activity; the other button only finishes it.
     */
    private fun showNewVersionDialog() {
        showUpdateDialog(
            getString(R.string.new_version_message),
            getString(R.string.update),
            getString(R.string.quit_app),
            {
                openPlayStore()
                finish()
            },
            { finish() })
    }

    // Interpolates between the previous and the latest peak, or jitters slightly around a steady value
    private fun computeDownloadSpeed(previousPeak: Double, latestPeak: Double) {
        // Example for the steady branch: latestPeak = 50 and a random factor of 9950 give 50 *
        // 9950 / 10000 = 49.75. Because the factor lies in 9900..10000, the result is always 99% to
        // 100% of latestPeak. Example for the moving branch: previousPeak = 20, latestPeak = 40 and
        // tick 300 give 20 + 20 * 300 / 1000 = 26.0.
        downloadSpeed =
            if (previousPeak == latestPeak) {
                FormatUtils.roundToTwoDecimals(latestPeak * randomInt(MIN_ERODE, MAX_ERODE) / 10000)
            } else {
                FormatUtils.roundToTwoDecimals(previousPeak + (latestPeak - previousPeak) * downloadTick / 1000)
            }
    }

    /**
     * Stops download interpolation only; onSpeedTestTaskFinish resets the needle separately.
     */
    private fun finishDownloadPhase() {
        cancelDownloadTimer()
    }

    /**
     * Upload counterpart of computeDownloadSpeed, with uploadTick as the position. Example:
     * previousPeak 10, latestPeak 30 and tick 500 give 10 + 20 * 500 / 1000 = 20.0.
     */
    private fun computeUploadSpeed(previousPeak: Double, latestPeak: Double) {
        uploadSpeed =
            if (previousPeak == latestPeak) {
                FormatUtils.roundToTwoDecimals(latestPeak * randomInt(MIN_ERODE, MAX_ERODE) / 10000)
            } else {
                FormatUtils.roundToTwoDecimals(previousPeak + (latestPeak - previousPeak) * uploadTick / 1000)
            }
    }

    private fun stopTestService() {
        TestServiceController.stopService(applicationContext)
    }

    /**
     * Stops upload interpolation, then starts the needle's return, whose end callback leads on to
     * the results screen.
     */
    private fun resetAfterTest() {
        cancelUploadTimer()

        resetNeedle()
    }

    /**
     * Case-insensitive: "start" posts the connecting layout and "stop" posts the idle layout
     * reset, and any other text does nothing. Both are posted, so they run after the caller
     * returns.
     */
    private fun sendTestCommand(command: String) {
        if (command.equals(COMMAND_START, ignoreCase = true)) {
            handler!!.sendEmptyMessage(SHOW_MESSAGE_TEST_SERVICE)
        } else if (command.equals(COMMAND_STOP, ignoreCase = true)) {
            handler!!.sendEmptyMessage(RESET_TEST_LAYOUT)
        }
    }

    /**
     * Handles a deep link: a VIEW intent whose data has an appFeature query parameter containing
     * "speedtest" taps the start button in code and logs the launch. It needs the handler and
     * click listener, so onCreate calls it after initHandler and bindClickListeners.
     */
    private fun handleIntent() {
        val intent = intent
        val action = intent.action
        AppLog.info(TAG, "handleIntent() - Action : $action")
        val data = intent.data
        if (Intent.ACTION_VIEW == action && data != null) {
            val appId = data.getQueryParameter("appFeature")

            if (appId != null && appId.contains("speedtest")) {
                AppLog.info(TAG, "handleIntent() - Start speed test")
                startStopTestIv.performClick()
                AnalyticsLogger.getInstance(applicationContext).logSpeedTestFromDeepLink()
            }
        }
    }

    /**
     * Acts only when both location permissions are granted and the GPS provider is off. It then
     * asks the settings client whether a low-power location request can be met, and may open the
     * system dialog that turns location on.
     */
    private fun turnOnLocation() {
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val manager = getSystemService(LOCATION_SERVICE) as LocationManager
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppLog.info(TAG, "turnOnLocation() GPS in off")
                val locationRequest = LocationRequest()
                locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER)
                val builder = LocationSettingsRequest.Builder()
                builder.addLocationRequest(locationRequest)
                // The settings check completes asynchronously; the listener below runs when it
                // does.
                val task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
                    override fun onComplete(completedTask: Task<LocationSettingsResponse>) {
                        AppLog.info(TAG, "turnOnLocation() task.addOnCompleteListener()")
                        try {
                            // getResult rethrows a failure as ApiException; a successful response
                            // is not used.
                            val response = task.getResult(ApiException::class.java)
                        } catch (e: ApiException) {
                            // RESOLUTION_REQUIRED opens the system dialog, whose answer returns to
                            // onActivityResult under LOCATION_ON_REQUEST_CODE. A failed send, or
                            // an exception that is not a ResolvableApiException, is dropped.
                            if (e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    AppLog.info(
                                        TAG,
                                        "turnOnLocation() task.addOnCompleteListener() - RESOLUTION_REQUIRED"
                                    )
                                    val resolvableApiException = e as ResolvableApiException

                                    resolvableApiException.startResolutionForResult(
                                        this@SpeedTestActivity,
                                        LOCATION_ON_REQUEST_CODE
                                    )
                                } catch (ex: IntentSender.SendIntentException) {
                                } catch (cce: ClassCastException) {
                                }
                            }

                            if (e.statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                                AppLog.info(
                                    TAG,
                                    "turnOnLocation() task.addOnCompleteListener() - SETTINGS_CHANGE_UNAVAILABLE"
                                )
                            }
                        }
                    }

                }
                )
            } else {
                AppLog.info(TAG, "turnOnLocation() GPS in on")
            }
        } else {
            AppLog.info(TAG, "turnOnLocation() need location permission")
        }
    }

    /**
     * Maps hide to showAds(false) and show to showAds(true).
     */
    private fun setAdsHidden(hide: Boolean) {
        if (hide) {
            appAdManager!!.showAds(false)
        } else {
            appAdManager!!.showAds(true)
        }
    }

    /**
     * Keeps the drop-down tag in step with the bottom menu's MotionLayout state; only the start
     * and completion callbacks do anything.
     */
    inner class TransitionListener : MotionLayout.TransitionListener {
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            AppLog.info(TAG, "onTransitionStarted() motionLayout : [$motionLayout]")
        }

        override fun onTransitionChange(
            motionLayout: MotionLayout?,
            startId: Int,
            endId: Int,
            progress: Float
        ) {
        }

        /**
         * Syncs the tag with the state the layout settled in; a state that is neither R.id.end nor
         * R.id.start leaves the tag unchanged.
         */
        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
            AppLog.info(TAG, "onTransitionCompleted() motionLayout : [$motionLayout]")

            val currentState = motionLayout!!.currentState

            if (currentState == R.id.end) {
                bottomMenuDropDown.tag = "end"
            } else if (currentState == R.id.start) {
                bottomMenuDropDown.tag = "start"
            }
        }

        override fun onTransitionTrigger(
            motionLayout: MotionLayout?,
            triggerId: Int,
            positive: Boolean,
            progress: Float
        ) {
        }
    }

    /**
     * Keeps the last two positive top speeds. The first reading of a test sets only downloadPeak,
     * so interpolation climbs from 0: 40 Mbps first gives 4.0 at tick 100. A later 50 makes prev
     * 40 and peak 50. Zero or negative readings change nothing. Each accepted reading restarts the
     * tick and the timer, so one download timer runs at a time.
     */
    private fun onDownloadSpeed(speed: Double) {
        if (speed > 0) {
            if (prevDownloadPeak == 0.0 && downloadPeak == 0.0) {
                downloadPeak = speed
            } else {
                if (downloadPeak > 0) {
                    prevDownloadPeak = downloadPeak
                    downloadPeak = speed
                }
            }
            currentDownloadSpeed = speed
            AppLog.info(TAG, "updateDownloadTextValues() - $currentDownloadSpeed")
            downloadTick = 0
            cancelDownloadTimer()
            startDownloadTimer(SpeedTestConfig.speedTimerPeriodMillis)
        }
    }

    /**
     * Dismisses and forgets both tracked dialogs; a null field is skipped.
     */
    private fun dismissDialogs() {
        messageDialog?.let {
            it.dismiss()
            messageDialog = null
        }

        updateDialog?.let {
            it.dismiss()
            updateDialog = null
        }
    }

    /**
     * Animates the download bar from downloadProgress to 10000 over 20500 ms. At its end the bar
     * goes back to downloadProgress and is hidden, and the latest raw speed is printed with the
     * same two-digit padding as displayDownloadResult.
     */
    private fun startDownloadProgress() {
        downloadAnimation =
            ProgressWaveAnimation(
                testDurationDlPb,
                downloadProgress.toFloat(), 10000f
            )
        downloadAnimation!!.duration = 20500L
        testDurationDlPb.animation = downloadAnimation
        testDurationDlPb.animation.startNow()
        downloadAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                AppLog.info(TAG, "Download Progress Bar - START")
            }

            override fun onAnimationEnd(animation: Animation) {
                AppLog.info(TAG, "Download Progress Bar - STOP | speed = $currentDownloadSpeed")
                testDurationDlPb.progress = downloadProgress
                progressBarBgDlPb.visibility = View.INVISIBLE
                testDurationDlPb.visibility = View.INVISIBLE

                var speedStr = currentDownloadSpeed.toString()
                val split = speedStr.split(".").toTypedArray()
                if (split[1].length < 2) {
                    speedStr += "0"
                }
                dlSpeedTv.text = speedStr
                dlSpeedTv.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
                AppLog.info(TAG, "Download Progress Bar - REPEAT")
            }
        })
    }

    /**
     * Fades the dial parts out over 500 ms. The speed status text's end callback opens the results
     * screen, so that element carries the finish chain.
     */
    private fun fadeOutDialElements() {
        fadeOut(dialIv, 500L, "dial_iv")
        fadeOut(needleCircleLayout, 500L, "needle_circle_layout")
        fadeOut(needleLayout, 500L, "needle_layout")
        fadeOut(speedStatusTv, 500L, "speed_status_tv")
    }

    /**
     * Upload counterpart of startDownloadProgress, with the same 0-to-10000 range, 20500 ms
     * duration and end handling on the upload views.
     */
    private fun startUploadProgress() {
        uploadAnimation =
            ProgressWaveAnimation(
                testDurationUlPb,
                uploadProgress.toFloat(), 10000f
            )
        uploadAnimation!!.duration = 20500L
        testDurationUlPb.animation = uploadAnimation
        testDurationUlPb.animation.startNow()
        uploadAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                AppLog.info(TAG, "UPLOAD Progress Bar - START")
            }

            override fun onAnimationEnd(animation: Animation) {
                AppLog.info(TAG, "UPLOAD Progress Bar - STOP | speed = $currentUploadSpeed")
                testDurationUlPb.progress = uploadProgress
                progressBarBgUlPb.visibility = View.INVISIBLE
                testDurationUlPb.visibility = View.INVISIBLE

                var speedStr: String = currentUploadSpeed.toString()
                val split = speedStr.split(".").toTypedArray()
                if (split[1].length < 2) {
                    speedStr += "0"
                }
                ulSpeedTv.text = speedStr
                ulSpeedTv.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
                AppLog.info(TAG, "UPLOAD Progress Bar - REPEAT")
            }
        })
    }

    /**
     * appAdManager must already exist, since the ad container is handed to it here with !!;
     * onCreate creates it first.
     */
    private fun bindViews() {
        outerPb = findViewById(R.id.outer_pb)
        speedStatusTv = findViewById(R.id.speed_status_tv)
        progressBarBgDlPb = findViewById(R.id.progress_bar_bg_dl_pb)
        progressBarBgUlPb = findViewById(R.id.progress_bar_bg_ul_pb)
        testDurationDlPb = findViewById(R.id.test_duration_dl_pb)
        testDurationUlPb = findViewById(R.id.test_duration_ul_pb)
        dialIv = findViewById(R.id.dial_iv)
        needleLayout = findViewById(R.id.needle_layout)
        needleCircleLayout = findViewById(R.id.needle_circle_layout)
        messageLayout = findViewById(R.id.message_layout)
        networkParamsLayout = findViewById(R.id.network_params_layout)
        testStatusLayout = findViewById(R.id.test_status_layout)
        startStopTestBgIv = findViewById(R.id.start_stop_test_bg_iv)
        startStopTestIv = findViewById(R.id.start_stop_test_iv)
        needleIv = findViewById(R.id.needle_iv)
        downloadSymbolIv = findViewById(R.id.download_symbol_iv)
        uploadSymbolIv = findViewById(R.id.upload_symbol_iv)
        dlSpeedTv = findViewById(R.id.dl_speed_tv)
        ulSpeedTv = findViewById(R.id.ul_speed_tv)
        downloadTextTv = findViewById(R.id.download_text_tv)
        uploadTextTv = findViewById(R.id.upload_text_tv)

        pingTv = findViewById(R.id.ping_tv)
        jitterTv = findViewById(R.id.jitter_tv)

        pingAnimLayout = findViewById(R.id.ping_anim_layout)
        pingLottieView = findViewById(R.id.ping_lottie_anim_view)

        adContainer = findViewById(R.id.adViewContainer)

        adContainer?.let {
            appAdManager!!.setAdContainer(it)
        }

        motionLayout = findViewById(R.id.root_layout)
        bottomMenuDropDown = findViewById(R.id.iv_bottom_menu_drop_down)
        myResultButton = findViewById(R.id.btn_my_result)
        myAverageButton = findViewById(R.id.btn_my_average)
    }

    /**
     * Upload counterpart of onDownloadSpeed. For example, readings 12 then 18 leave prevUploadPeak
     * 12 and uploadPeak 18, and each accepted reading restarts the upload tick and timer.
     */
    private fun onUploadSpeed(speed: Double) {
        if (speed > 0) {
            if (prevUploadPeak == 0.0 && uploadPeak == 0.0) {
                uploadPeak = speed
            } else {
                if (uploadPeak > 0) {
                    prevUploadPeak = uploadPeak
                    uploadPeak = speed
                }
            }

            currentUploadSpeed = speed

            uploadTick = 0

            cancelUploadTimer()

            startUploadTimer(SpeedTestConfig.speedTimerPeriodMillis)
        }
    }

    /**
     * Asks TestServiceController on each call rather than relying on testServiceRunning.
     */
    private fun isTestServiceRunning(): Boolean {
        return TestServiceController.isServiceRunning(applicationContext)
    }

    /**
     * Any value of menuState other than 1 or 2 skips the ad refresh.
     */
    private fun updateMenuState() {
        if (menuState == 1) {
            menuState = appAdManager!!.refreshAds(true)
        } else if (menuState == 2) {
            menuState = appAdManager!!.refreshAds(false)
        }
    }

    /**
     * Full reset after an error or a failed start. It stops timers and animations, greys both
     * phase icons, hides every test panel and then shows dialogMessage with a single OK button.
     */
    private fun resetTestUi() {
        cancelDownloadTimer()
        cancelUploadTimer()
        // The STOP reset is posted, so resetTestLayout runs after this method returns and its
        // settings win; for example, the bottom menu ends up enabled even though this method
        // disables it.
        sendTestCommand(COMMAND_STOP)
        // Clearing restartTestFlag keeps the next resume from starting a test on its own after the
        // error.
        SpeedTestConfig.restartTestFlag = false
        stopWaveAnimations()

        progressBarBgDlPb.visibility = View.INVISIBLE
        progressBarBgUlPb.visibility = View.INVISIBLE
        dlSpeedTv.visibility = View.VISIBLE
        ulSpeedTv.visibility = View.VISIBLE

        needleCircleLayout.visibility = View.INVISIBLE
        needleLayout.visibility = View.INVISIBLE
        needleIv.setImageResource(R.drawable.needle)
        needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()

        downloadSymbolIv.setImageResource(R.drawable.dl_unsel3x)
        downloadTextTv.setTextColor(resources.getColor(R.color.colorGrey))
        uploadSymbolIv.setImageResource(R.drawable.ul_unsel3x)
        uploadTextTv.setTextColor(resources.getColor(R.color.colorGrey))

        setBottomMenuEnabled(false)
        startStopTestIv.visibility = View.VISIBLE
        startStopTestBgIv.visibility = View.INVISIBLE

        outerPb.visibility = View.INVISIBLE
        outerPb.isIndeterminate = false

        messageLayout.visibility = View.INVISIBLE
        speedStatusTv.visibility = View.INVISIBLE
        testStatusLayout.visibility = View.INVISIBLE
        networkParamsLayout.visibility = View.INVISIBLE

        dialIv.visibility = View.INVISIBLE
        dialIv.setImageResource(R.drawable.dial_unsel)

        togglePingAnimation(false)

        showMessageDialog(dialogMessage, getString(R.string.ok), null, null, null)
    }

    /**
     * Runs after the permission step whether or not anything was granted: it first asks for
     * location settings, then checks for a forced update.
     */
    private fun checkPermissionsAndStart() {
        turnOnLocation()
        requestForceUpdateCheck()
    }

    /**
     * The answer arrives through the LiveData observed in observeForceUpdate. Without a network, a
     * retry dialog calls this method again.
     */
    private fun requestForceUpdateCheck() {
        if (NetworkUtils.isNetworkAvailable(context!!)) {
            viewModel!!.checkForceUpdate()
        } else {
            showMessageDialog(
                getString(R.string.please_connect_to_internet),
                getString(R.string.retry), getString(R.string.quit_app),
                { requestForceUpdateCheck() },
                { finish() })
        }
    }

    /**
     * Stores the answer so later resumes enforce it through loadForceUpdateFlag. A false answer
     * dismisses an open update dialog.
     */
    private fun onForceUpdateChanged(isForcedUpdate: Boolean) {
        forceUpdateNeeded = isForcedUpdate
        saveForcedUpdateFlag(isForcedUpdate)
        if (forceUpdateNeeded) {
            showNewVersionDialog()
        } else {
            updateDialog?.dismiss()
        }
    }

    /**
     * Runs on SpeedTestStartEvent or a START_DOWNLOAD_WAVE message: it restarts the download bar
     * from 0 and fades the dial in.
     */
    private fun startDownloadWave() {
        AppLog.info(TAG, "startDownloadWave")
        downloadProgress = 0
        startDownloadProgress()
        prepareDialForTest()
    }

    /**
     * Starts the upload bar and shows it in place of the upload figure, and puts the dial face
     * back to its 0 image.
     */
    private fun startUploadWave() {
        AppLog.info(TAG, "startUploadWave")
        uploadProgress = 0
        startUploadProgress()
        ulSpeedTv.visibility = View.INVISIBLE
        progressBarBgUlPb.visibility = View.VISIBLE
        testDurationUlPb.visibility = View.VISIBLE
        resetDialToZero()
    }

    /**
     * Clears the connecting layout, then shows or hides the ping animation.
     */
    private fun showPingState(display: Boolean) {
        dlSpeedTv.visibility = View.INVISIBLE
        startStopTestBgIv.visibility = View.INVISIBLE
        messageLayout.visibility = View.INVISIBLE

        outerPb.visibility = View.INVISIBLE
        outerPb.isIndeterminate = false

        togglePingAnimation(display)
    }

    /**
     * REPORT_TYPE carries SCREEN_ID_MY_RESULTS or SCREEN_ID_MY_AVERAGE to ReportActivity.
     */
    private fun openReport(reportType: Int) {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra(REPORT_TYPE, reportType)
        startActivity(intent)
    }

    /**
     * Gives each needle rotation a fresh AccelerateDecelerateInterpolator, so moves start and end
     * slowly.
     */
    private fun accelerateInterpolator(): Interpolator {
        return AccelerateDecelerateInterpolator()
    }

    /**
     * Uses the same skip rule as rotateNeedleToUpload, so a reading that arrives mid-rotation
     * updates text and dial but not the needle. downloadAngle advances only when a rotation ends.
     */
    private fun animateNeedle(from: Float, to: Float) {
        if (needleIv.animation != null && !needleIv.animation.hasEnded()) return

        val rotate = RotateAnimation(
            from,
            to,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotate.apply {
            duration = SpeedTestConfig.needleAnimDuration
            interpolator = accelerateInterpolator()
            fillAfter = true
            this.isFillEnabled = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    updateDownloadAngle(to)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }

        needleIv.animation = rotate
        needleIv.animation.startNow()
    }

    // Fades a view in and chains the next dial element by its tag
    private fun fadeIn(view: View?, duration: Long, tag: String) {
        // Alpha goes to 0 before VISIBLE, so the view never shows at full opacity before the fade
        // starts.
        view!!.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // dial_iv leads to test_status_layout (300 ms), whose end shows the download bars
                // and fades in network_params_layout (200 ms). Other tags stop the chain here.
                when (tag) {
                    "dial_iv" -> fadeIn(testStatusLayout, 300L, "test_status_layout")
                    "test_status_layout" -> {
                        progressBarBgDlPb.visibility = View.VISIBLE
                        testDurationDlPb.visibility = View.VISIBLE
                        fadeIn(networkParamsLayout, 200L, "network_params_layout")
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    // Fades a view out; the results screen opens once the speed status text is gone
    private fun fadeOut(view: View?, duration: Long, tag: String) {
        // The view stays VISIBLE at alpha 0; a later fadeIn starts it from alpha 0 again, and
        // resetTestLayout hides it.
        view!!.alpha = 1f
        view.animate().alpha(0f).setDuration(duration).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                when (tag) {
                    "speed_status_tv" -> openResultsActivity()
                    "dial_iv" -> {
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Handler() binds to the looper of the calling thread, so onCreate must call this on the main
     * thread before anything posts. Messages are then handled there in posting order, each code
     * mapped to one UI method.
     */
    @SuppressLint("HandlerLeak")
    fun initHandler() {
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // msg.obj must be a SpeedTestResult for UPDATE_MESSAGE and a PingJitter for
                // UPDATE_PING_JITTER, or the cast throws.
                if (msg.what == UPDATE_MESSAGE) {
                    handleActiveResult(msg.obj as SpeedTestResult)
                } else if (msg.what == UPDATE_PING_JITTER) {
                    updatePingJitter(msg.obj as PingJitter)
                } else if (msg.what == START_DOWNLOAD_WAVE) {
                    startDownloadWave()
                } else if (msg.what == FINISH_DOWNLOAD_PHASE) {
                    finishDownloadPhase()
                } else if (msg.what == START_UPLOAD_WAVE) {
                    startUploadWave()
                } else if (msg.what == RESET_AFTER_TEST) {
                    resetAfterTest()
                } else if (msg.what == SHOW_MESSAGE_TEST_SERVICE) {
                    showConnectingState()
                } else if (msg.what == RESET_TEST_LAYOUT) {
                    resetTestLayout()
                } else if (msg.what == UPDATE_DOWNLOAD_DIAL) {
                    updateDownloadDial()
                } else if (msg.what == UPDATE_UPLOAD_DIAL) {
                    updateUploadDial()
                } else if (msg.what == RESET_TEST_UI) {
                    resetTestUi()
                } else if (msg.what == RESET_AFTER_ERROR) {
                    resetAfterError()
                } else if (msg.what == DISPLAY_DOWNLOAD_RESULT) {
                    displayDownloadResult()
                } else if (msg.what == DISPLAY_UPLOAD_RESULT) {
                    displayUploadResult()
                } else if (msg.what == SHOW_PING_STATE) {
                    // arg1 == 1 shows the ping animation, and any other value hides it.
                    showPingState(msg.arg1 == 1)
                }
            }
        }
    }

    /**
     * Called from the needle rotation's end callback.
     */
    fun updateDownloadAngle(angle: Float) {
        downloadAngle = angle
    }

    fun updateUploadAngle(angle: Float) {
        uploadAngle = angle
    }

    /**
     * Called from the download timer's thread.
     */
    fun updateDownloadTick(tick: Int) {
        downloadTick = tick
    }

    fun updateUploadTick(tick: Int) {
        uploadTick = tick
    }

    /**
     * Does nothing while the activity is finishing. Any showing message dialog is dismissed and
     * replaced, so only the newest is kept in messageDialog. message and leftActionText must not
     * be null (!!), while the right-hand text and both actions may be.
     */
    fun showMessageDialog(
        message: String?, leftActionText: String?, rightActionText: String?,
        leftAction: (() -> Any)?, rightAction: (() -> Any)?
    ) {
        if (this@SpeedTestActivity.isFinishing) {
            AppLog.info(TAG, "Can not show dialog Main activity is finishing....")
            return
        }
        if (messageDialog != null && messageDialog!!.isShowing) {
            messageDialog!!.dismiss()
        }
        messageDialog = MessageDialog(
            this,
            message!!,
            leftActionText!!,
            rightActionText,
            leftAction,
            rightAction
        )
        messageDialog!!.show()
    }

    /**
     * Same as showMessageDialog but tracked in updateDialog, so an update dialog and a message
     * dialog can be open at once.
     */
    fun showUpdateDialog(
        message: String?, leftActionText: String?, rightActionText: String?,
        leftAction: (() -> Any)?, rightAction: (() -> Any)?
    ) {
        if (this@SpeedTestActivity.isFinishing) {
            AppLog.info(TAG, "Can not show dialog Main activity is finishing....")
            return
        }
        if (updateDialog != null && updateDialog!!.isShowing) {
            updateDialog!!.dismiss()
        }
        updateDialog = MessageDialog(
            this,
            message!!,
            leftActionText!!,
            rightActionText,
            leftAction,
            rightAction
        )
        updateDialog!!.show()
    }

    /**
     * Runs on the Timer's own thread every delay ms, after a first wait of delay. Each run during
     * download adds 100 to the tick: ticks 100 to 900 compute a speed and post it, and 1000 resets
     * to 0, so the next run restarts at 100 and sweeps again from the previous peak. With a 100 ms
     * period, for example, each sweep gives nine readings in one second.
     */
    fun startDownloadTimer(delay: Long) {
        downloadTimer = Timer()
        downloadTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (currentTask == CURRENT_TASK_DOWNLOAD) {
                    updateDownloadTick(downloadTick + 100)

                    if (downloadTick < 1000) {
                        computeDownloadSpeed(prevDownloadPeak, downloadPeak)
                        handler!!.sendEmptyMessage(DISPLAY_DOWNLOAD_RESULT)
                    } else {
                        updateDownloadTick(0)
                    }
                }
            }
        }, delay, delay)
    }

    /**
     * Upload counterpart of startDownloadTimer, gated on currentTask being the upload phase.
     */
    fun startUploadTimer(delay: Long) {
        uploadTimer = Timer()
        uploadTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (currentTask == CURRENT_TASK_UPLOAD) {
                    updateUploadTick(uploadTick + 100)

                    if (uploadTick < 1000) {
                        computeUploadSpeed(prevUploadPeak, uploadPeak)
                        handler!!.sendEmptyMessage(DISPLAY_UPLOAD_RESULT)
                    } else {
                        updateUploadTick(0)
                    }
                }
            }
        }, delay, delay)
    }

    fun launchTestService() {
        TestServiceController.startService(applicationContext)
    }

    /**
     * Cancels and then nulls, so a second call, or a call with no timer, does nothing.
     */
    fun cancelDownloadTimer() {
        downloadTimer?.let {
            it.cancel()
            downloadTimer = null
        }
    }

    fun cancelUploadTimer() {
        uploadTimer?.let {
            it.cancel()
            uploadTimer = null
        }
    }

    /**
     * Handles only the location-settings result, and only by logging it; the GPS state is not
     * checked again here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLog.info(TAG, "onActivityResult() - state : \$states")

        if (requestCode == LOCATION_ON_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AppLog.info(TAG, "onActivityResult() - RESULT_OK")
                AppLog.info(TAG, "turnOnLocation() GPS in on")
            } else if (resultCode == RESULT_CANCELED) {
                AppLog.info(TAG, "onActivityResult() - RESULT_CANCELED")
            } else {
                AppLog.info(TAG, "onActivityResult() - UNKNOWN RESULT")
            }

        }
    }

    /**
     * Asks before leaving: the left button has no action attached, and the right one finishes the
     * activity.
     */
    override fun onBackPressed() {
        showMessageDialog(
            getString(R.string.do_you_want_to_quit),
            getString(R.string.no),
            getString(R.string.quit_app),
            null
        ) { finish() }
    }

    /**
     * Keeps the screen on, sets up the ViewModel and event subscription, then runs the permission
     * flow before binding views, the handler and listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.keepScreenOn(this)
        setContentView(R.layout.activity_main_start_test)

        context = this
        activity = this

        viewModel = ViewModelProvider(this).get(ForceUpdateViewModel::class.java)
        observeForceUpdate()

        EventBusManager.instance.register(this)

        appAdManager = AppAdManager(this)

        val appPreference = AppPreference.getInstance(this)
        // serviceState starts at 0 for this screen, and onDestroy logs neither outcome for that
        // value.
        appPreference.serviceState = 0

        val preference = AppPreference.getInstance(applicationContext)
        // When isAllPermissionDialogShown is false, an explanation dialog comes first. Its
        // Continue runs the permission check on versions above LOLLIPOP and goes straight to
        // checkPermissionsAndStart otherwise.
        if (!preference.isAllPermissionDialogShown) {
            PermissionDialog(
                this,
                R.layout.dialog_permission_details,
                object : PermissionCallback {
                    override fun onContinue() {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            checkLocationPermissions()
                        } else {
                            checkPermissionsAndStart()
                        }
                    }
                })
                .show()
        } else {
            checkLocationPermissions()
        }

        // Order matters here: bindViews needs appAdManager, handleIntent's performClick needs the
        // handler and click listener, and setBottomMenuEnabled needs motionLayout.
        bindViews()
        bindBottomMenuToggle()
        initHandler()
        bindClickListeners()
        handleIntent()

        setBottomMenuEnabled(false)
    }

    /**
     * Unregisters first so no event reaches the destroyed screen, and drops queued handler
     * messages so no posted UI step runs on it. It then stops the service and both timers and logs
     * the outcome.
     */
    override fun onDestroy() {
        AppLog.info(TAG, "onDestroy()")
        EventBusManager.instance.unregister(this)
        handler!!.removeCallbacksAndMessages(null)

        appAdManager!!.destroy()

        stopTestService()

        cancelDownloadTimer()
        cancelUploadTimer()

        val appPreference = AppPreference.getInstance(this)

        val status = appPreference.serviceState

        // Status 2 (result stored) is logged as completed and 1 (still running) as cancelled.
        // Any other value is not logged.
        if (status == 2) {
            AnalyticsLogger.getInstance(applicationContext).logSpeedTestCompleted()
        } else if (status == 1) {
            AnalyticsLogger.getInstance(applicationContext).logSpeedTestCancelled()
        }

        dismissDialogs()

        super.onDestroy()
        MyApp.logEvent(this, "MAIN_ACTIVITY_DESTROY")
    }

    /**
     * Only logs; the new intent is not stored or acted on.
     */
    override fun onNewIntent(intent: Intent) {
        AppLog.info(TAG, "onNewIntent()")
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Uses the same N.A. rule as updatePingJitter, then hides the ping animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPingFinish(eventPingFinish: PingFinishEvent) {
        val pingForDisplay = eventPingFinish.getResult().getPing()
        val jitterForDisplay = eventPingFinish.getResult().getJitter()

        pingTv.text = StringBuilder().append(pingForDisplay).append(if (pingForDisplay.equals(NA, ignoreCase = true)) "" else " ms").toString()
        jitterTv.text = StringBuilder().append(jitterForDisplay).append(if (!jitterForDisplay.equals(NA, ignoreCase = true)) " ms" else "").toString()

        showPingState(false)

        AppLog.info(TAG, "onPingFinish()")
    }

    /**
     * Shows the ping animation and clears the connecting layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPingStart(eventPingStart: PingStartEvent) {
        AppLog.info(TAG, "onPingStart()")
        showPingState(true)
    }

    /**
     * requestCode and grantResults are not read: any result continues to checkPermissionsAndStart.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkPermissionsAndStart()
    }

    override fun onResume() {
        super.onResume()
        checkConnectionAndResume()
    }

    /**
     * Closes the screen, and onDestroy then stops the service and timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestCancel(eventSpeedTestCancel: SpeedTestCancelEvent) {
        AppLog.info(TAG, "onSpeedTestCancel()")
        finish()
    }

    /**
     * Connection-interrupted and unknown errors go through resetAfterError, which also stops the
     * service. The other three named types only set the message and reset the UI, and any other
     * type resets the UI with the message set before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestException(eventException: SpeedTestExceptionEvent) {
        AppLog.info(TAG, "onSpeedTestException()")

        if (eventException.getException() is AppException.ConnectionInterruptedException) {

            dialogMessage = getString(R.string.please_try_again)

            resetAfterError()
        } else if (eventException.getException() is AppException.UnknownException) {

            dialogMessage = getString(R.string.some_error_occurred)

            resetAfterError()
        } else {
            val exception = eventException.getException()
            if (exception is AppException.NoInternetConnectionException) {

                dialogMessage = getString(R.string.oops_no_internet_connection)
            } else if (exception is AppException.ApiServerFailedException) {

                dialogMessage = getString(R.string.oops_something_went_wrong)
            } else if (exception is AppException.TestServerFailedException) {

                dialogMessage = getString(R.string.slow_network)
            }

            resetTestUi()
        }
    }

    /**
     * currentTask -1 stops both timer tasks first. The coroutine stores the id, marks results
     * pending and starts the needle return that leads to the results screen; 2500 ms later it
     * posts the STOP layout reset and rests the needle. lifecycleScope cancels the delayed part if
     * the activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestFinish(eventSpeedTestFinish: SpeedTestFinishEvent) {
        AppLog.info(TAG, "onSpeedTestFinish()")

        currentTask = -1

        lifecycleScope.launch {
            speedTestId = eventSpeedTestFinish.getSpeedTestId()

            openResultsPending = true

            resetAfterTest()

            delay(2500)

            AppLog.info(TAG, "onSpeedTestFinish() after 2 sec")

            sendTestCommand(COMMAND_STOP)

            needleIv.rotation = SpeedTestConfig.needleRestAngle.toFloat()
        }
    }

    /**
     * Tells the repository a test began, then starts the download progress bar and dial fade-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestStart(eventStart: SpeedTestStartEvent) {
        AppLog.info(TAG, "onSpeedTestStart()")
        CommonRepository.getInstance(applicationContext).onSpeedTestStarted()
        startDownloadWave()
    }

    /**
     * Only the download task is handled here: its timer stops and the needle swings to 0 over 1000
     * ms. The end of the upload task is covered by the finish event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestTaskFinish(eventTaskFinish: TaskFinishEvent) {
        AppLog.info(TAG, "onSpeedTestTaskFinish() task - " + eventTaskFinish.getTask())
        if (eventTaskFinish.getTask() == CURRENT_TASK_DOWNLOAD) {
            finishDownloadPhase()
            resetNeedleAnimation(downloadAngle, 0f)
        }
    }

    /**
     * currentTask is set for every task, which lets the matching timer produce readings. Only
     * upload gets layout work here, since the download wave starts on SpeedTestStartEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedTestTaskStart(eventTaskStart: TaskStartEvent) {
        AppLog.info(TAG, "onSpeedTestTaskStart() task - " + eventTaskStart.getTask())
        currentTask = eventTaskStart.getTask()
        if (eventTaskStart.getTask() == CURRENT_TASK_UPLOAD) {
            startUploadWave()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Tasks other than download (1) and upload (2) are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopSpeedChanged(eventTop: TopSpeedEvent) {
        when (eventTop.getTask()) {
            CURRENT_TASK_DOWNLOAD -> {
                onDownloadSpeed(eventTop.getSpeed())
            }

            CURRENT_TASK_UPLOAD -> {
                onUploadSpeed(eventTop.getSpeed())
            }
        }
    }

    /**
     * Stops the service outside the try. Exceptions from the reset steps are printed and dropped,
     * so the rest of the reset is skipped but nothing is thrown.
     */
    fun resetAfterError() {
        stopTestService()

        try {
            cancelDownloadTimer()
            cancelUploadTimer()

            resetTestState()

            resetTestUi()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intent keys, display texts, commands, request codes, phase numbers and Handler message codes
     * shared by the methods above.
     */
    companion object {
        private const val TAG = "SpeedTestActivity"

        private const val RESULT_ID = "speed_test_id"
        private const val REPORT_TYPE = "report_type"
        private const val IS_FORCED_UPDATE_NEEDED = "IS_FORCED_UPDATE_NEEDED"

        /**
         * Compared ignoring case when deciding whether to append " ms".
         */
        private const val NA = "N.A."
        private const val ZERO_0 = "0.00"

        private const val COMMAND_START = "start"
        private const val COMMAND_STOP = "stop"

        /**
         * The permission code is not checked on return, because onRequestPermissionsResult ignores
         * it; onActivityResult matches the location code.
         */
        private const val PERMISSION_REQUEST_CODE = 1001
        private const val LOCATION_ON_REQUEST_CODE = 101

        /**
         * Passed as REPORT_TYPE to ReportActivity.
         */
        private const val SCREEN_ID_MY_RESULTS = 1
        private const val SCREEN_ID_MY_AVERAGE = 2

        /**
         * Must match the task numbers carried by TaskStartEvent, TaskFinishEvent and
         * TopSpeedEvent, since currentTask and the timers compare against them.
         */
        private const val CURRENT_TASK_DOWNLOAD = 1
        private const val CURRENT_TASK_UPLOAD = 2

        private const val MIN_ERODE = 9900
        private const val MAX_ERODE = 10000

        // Handler message codes
        private const val UPDATE_MESSAGE = 1
        private const val UPDATE_PING_JITTER = 2
        private const val START_DOWNLOAD_WAVE = 3
        private const val FINISH_DOWNLOAD_PHASE = 4
        private const val START_UPLOAD_WAVE = 5
        private const val RESET_AFTER_TEST = 6
        private const val SHOW_MESSAGE_TEST_SERVICE = 7
        private const val RESET_TEST_LAYOUT = 8
        /**
         * Codes must stay distinct, because handleMessage runs the first branch whose code
         * matches.
         */
        private const val UPDATE_DOWNLOAD_DIAL = 11
        private const val UPDATE_UPLOAD_DIAL = 12
        private const val RESET_TEST_UI = 13
        private const val RESET_AFTER_ERROR = 14
        private const val DISPLAY_DOWNLOAD_RESULT = 15
        private const val DISPLAY_UPLOAD_RESULT = 16
        private const val SHOW_PING_STATE = 18
    }
}
