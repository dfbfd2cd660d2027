package ads.adapters

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdData
import app.ads.AdProvider
import app.device.AppLog
import ads.factory.AdListener
import ads.factory.BannerAd
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

/**
 * Represents an AdMob advertisement.
 *
 * This class handles loading and displaying AdMob ads.
 *
 * The ads can be either test ads or production ads depending on configuration.
 *
 * After loading, the ad view is added to the container layout.
 *
 * An [AdListener] can be provided to receive callbacks on ad load failure.
 *
 * [adView] - The AdMob ad view.
 */
class AdMobAd(
    private val activity: Activity,
    private val listener: AdListener?,
    private val useTestIds: Boolean,
    private val adData: AdData
) : BannerAd {

    // Ad events are reported within the activity's lifecycle scope
    private val scope = (activity as AppCompatActivity).lifecycleScope

    /**
     * Null until the first attachTo, and null again after releaseAd.
     */
    private var adView: AdView? = null

    init {
        MobileAds.initialize(activity)
    }

    /**
     * The view is created only when none exists. Later calls reuse it in the container it was
     * first added to and ignore the new adContainer.
     */
    override fun attachTo(adContainer: FrameLayout) {
        // Create the ad view on first use
        if (adView == null) {
            adView = createAdView(adContainer)
            // Notify listeners if the [adClickDisable] value is equal to 1
            notifyListenerIfEnabled()
        }
        // Attach ad listener after creating the ad view
        attachAdListener()
        // Load the ad
        loadAdRequest()
    }

    /**
     * first() throws NoSuchElementException if either list is empty.
     */
    override fun getAdConfig(): AdProvider =
        adData.bannerSizes.first().adProviders.first()

    override fun destroy() {
        releaseAd()
    }

    /**
     * The listener is removed first so no callback reaches this object during or after release.
     */
    fun releaseAd() {
        // Properly release the AdView (if it exists)
        adView?.also { adView ->
            adView.setAdListener(null) // Remove any ad listeners
            adView.destroy() // Release the AdView
        }
        // Clear the reference to allow garbage collection
        adView = null
    }

    fun getAdView(): AdView? {
        return adView
    }

    private fun createAdView(layout: FrameLayout): AdView {
        // Create a new AdView for admob
        val adMobAdView = AdView(activity)
        // Set the ad size for the AdView
        adMobAdView.setAdSize(AdSize.BANNER)
        // Pick the test or production ad unit id
        val adUnitId = if (useTestIds) {
            "ca-app-pub-3940256099942544/6300978111" // Test IDs
        } else {
            "ADMOB_BANNER_AD_UNIT_ID" // Production IDs
        }
        // Set the ad unit ID for the AdView
        adMobAdView.setAdUnitId(adUnitId)
        AppLog.info(
            "AdMobImpl",
            "createAdView() - AdMob : Ad Unit Id - ${adMobAdView.getAdUnitId()}"
        )
        // Create layout parameters with wrap_content width and height
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Center the layout alignment
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // Add the AdView to the layout
        layout.addView(adMobAdView, params)
        // Return the created AdView
        return adMobAdView
    }

    private fun notifyListenerIfEnabled() {
        if (adData.bannerSizes.first().adProviders.first().adClickDisabled == "1") {
            listener?.onAdClickDisabled()
        }
    }

    private fun loadAdRequest() {
        // Build an AdRequest for AdView
        val adMobRequest = AdRequest.Builder().build()
        // Load the ad using the given request
        adView?.loadAd(adMobRequest)
    }

    private fun attachAdListener() {
        // Set the callbacks for the admob banner
        adView?.setAdListener(object : com.google.android.gms.ads.AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                super.onAdFailedToLoad(loadAdError)
                AppLog.info(
                    "AdMobImpl",
                    "onAdFailedToLoad(loadAdError) - AdMob : Failed to load ad. Error code - $loadAdError"
                )
                // Call the onAdFailed method of the listener, passing an error code of 1 (AdMob Errors)
                listener?.onAdFailed(1)
                // Disable the ad view by clearing its ad listener and setting its visibility to INVISIBLE
                this@AdMobAd.getAdView()?.setAdListener(null)
                this@AdMobAd.getAdView()?.visibility = View.INVISIBLE
            }

            override fun onAdImpression() {
                AppLog.info("AdMobImpl", "onAdImpression() - AdMob : ad impression.")
                super.onAdImpression()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // Show the view again after an earlier failed load hid it, and clear its focus
                getAdView()?.visibility = View.VISIBLE
                getAdView()?.clearFocus()
                // The display event is reported on load here, not from the impression callback
                // above.
                AppLog.info("AdMobImpl", "onAdLoaded() - AdMob : Ad load successfully !")
                // Call the internal function [onAdDisplay] to handle ad display
                this@AdMobAd.onAdDisplay()
            }

            override fun onAdOpened() {
                AppLog.info("AdMobImpl", "onAdOpened() - AdMob : ad opened.")
                super.onAdOpened()
                // Call the internal function [onAdClick] to handle ad click
                this@AdMobAd.onAdClick()
            }

            override fun onAdClicked() {
                AppLog.info("AdMobImpl", "onAdClicked() - AdMob : clicked on ad.")
                super.onAdClicked()
            }

            override fun onAdClosed() {
                AppLog.info("AdMobImpl", "onAdClosed() - AdMob : ad closed.")
                super.onAdClosed()
            }
        })
    }

    fun onAdClick() {
        AppLog.info("AdMobImpl", "onAdClick()")
        // Report the click event through the repository
        scope.launch(Dispatchers.IO) {
            // Create an instance of CommonRepository using application's context
            val repo = CommonRepository.getInstance(activity.applicationContext)
            repo.sendAdEvent("click", adData)
        }
    }

    fun onAdDisplay() {
        AppLog.info("AdMobImpl", "onAdDisplay()")
        // Report the display event through the repository
        scope.launch(Dispatchers.IO) {
            // Create an instance of CommonRepository using application's context
            val repo = CommonRepository.getInstance(activity.applicationContext)
            repo.sendAdEvent("display", adData)
        }
    }
}
