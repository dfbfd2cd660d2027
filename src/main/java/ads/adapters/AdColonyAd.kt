package ads.adapters

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdData
import app.ads.AdProvider
import app.device.AppLog
import ads.factory.AdListener
import ads.factory.BannerAd
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyZone
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Represents an AdColony advertisement.
 *
 * This class handles loading and displaying AdColony ads.
 *
 * The ads can be either test ads or production ads depending on configuration.
 *
 * After loading, the ad view is added to the container layout.
 *
 * An [AdListener] can be provided to receive callbacks on ad load failure.
 *
 * [adView] - The AdColony ad view.
 */
class AdColonyAd(
    private val activity: Activity,
    private val listener: AdListener?,
    private val useTestIds: Boolean,
    private val adData: AdData
) : BannerAd {

    private var adView: AdColonyAdView? = null

    // Ad events are reported within the activity's lifecycle scope
    private val scope = (activity as AppCompatActivity).lifecycleScope

    /**
     * The zone passed here must match the one requestAd asks for. Both are chosen from the same
     * useTestIds flag, so change them together.
     */
    init {
        // configure ads
        AdColony.configure(
            activity, // activity context
            "ADCOLONY_APP_ID",
            if (useTestIds) "ADCOLONY_TEST_ZONE_ID" else "ADCOLONY_ZONE_ID"
        )
    }

    override fun attachTo(adContainer: FrameLayout) {
        requestAd(createAdListener(adContainer))
    }

    /**
     * first() throws NoSuchElementException if bannerSizes or its adProviders list is
     * empty.
     */
    override fun getAdConfig(): AdProvider = adData.bannerSizes.first().adProviders.first()

    override fun destroy() {
        releaseAd()
    }

    /**
     * The adView reference is kept after this call, so a second call reaches the same view again.
     */
    fun releaseAd() {
        adView?.destroy()
    }

    fun getAdView(): AdColonyAdView? {
        return adView
    }

    fun setAdView(adView: AdColonyAdView?) {
        this.adView = adView
    }

    fun onAdClick() {
        AppLog.info("AdColonyImpl", "onAdClick()")
        // Report the click event through the repository
        scope.launch(Dispatchers.IO) {
            val repo = CommonRepository.getInstance(activity.applicationContext)
            repo.sendAdEvent("click", adData)
        }
    }

    fun onAdDisplay() {
        AppLog.info("AdColonyImpl", "onAdDisplay()")
        // Report the display event through the repository
        scope.launch(Dispatchers.IO) {
            val repo = CommonRepository.getInstance(activity.applicationContext)
            repo.sendAdEvent("display", adData)
        }
    }

    private fun notifyListenerIfEnabled() {
        // This is a string comparison with "1". Any other value, including null, leaves the
        // listener uncalled.
        if (adData.bannerSizes.first().adProviders.first().adClickDisabled == "1") {
            listener?.onAdClickDisabled()
        }
    }

    private fun requestAd(adListener: AdColonyAdViewListener) {
        // Errors from requestAdView or getZone are logged and reported to the listener as a failed
        // load, as onRequestNotFilled does.
        try {
            val adZoneId = if (useTestIds) {
                "ADCOLONY_TEST_ZONE_ID" // Test IDs
            } else {
                "ADCOLONY_ZONE_ID" // Production IDs
            }
            // Request a banner view for the zone
            AdColony.requestAdView(
                adZoneId, adListener,
                AdColonyAdSize.BANNER
            )
            // Retrieve the AdColony zone with the specified ID
            val adColonyZone: AdColonyZone = AdColony.getZone(adZoneId)
            // Log the zone ID
            AppLog.info("AdColonyImpl", "requestAd() - AdColony : Zone ID - ${adColonyZone.getZoneID()}")
        } catch (e: Exception) {
            // Log the error
            AppLog.info("AdColonyImpl", "requestAd() - error - $e")
            listener?.onAdFailed(2)
        }
    }

    private fun createAdListener(adContainer: FrameLayout): AdColonyAdViewListener {
        // Create an ad listener with custom callback functions
        return object : AdColonyAdViewListener() {
            override fun onClicked(ad: AdColonyAdView?) {
                AppLog.info("AdColonyImpl", "onClicked() - AdColony")
                super.onClicked(ad)
                // Call the internal function [onAdClick] to handle ad click
                onAdClick()
            }

            /**
             * Every filled request adds a view to adContainer. adView holds only the latest one,
             * and that is the view releaseAd acts on.
             */
            override fun onRequestFilled(ad: AdColonyAdView) {
                // Set the adView and add it to the adLayout
                setAdView(ad)
                AppLog.info("AdColonyImpl", "onRequestFilled() - AdColony : Ad load successfully !")
                // Create layout parameters with wrap_content width and height
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Center the layout alignment
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                adContainer.addView(ad, params) // Single Ad view
                getAdView()?.clearFocus()
                // Call the internal function [onAdDisplay] to handle ad display
                onAdDisplay()
                // Notify the listener if the ad config has clicks disabled
                notifyListenerIfEnabled()
            }

            override fun onRequestNotFilled(zoneInfo: AdColonyZone) {
                super.onRequestNotFilled(zoneInfo)
                AppLog.info("AdColonyImpl", "onRequestNotFilled() - AdColony : Failed to load ad.")
                // Call the onAdFailed method of the listener, passing an error code of 2 (AdColony Errors)
                listener?.onAdFailed(2)
            }
        }
    }
}
