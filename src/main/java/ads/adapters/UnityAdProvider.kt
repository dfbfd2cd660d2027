/*
 * Wraps a Unity Ads BannerView as a BannerAd; constructing the class initializes the Unity Ads
 * SDK. attachTo creates the 320x50 banner view once at the container's bottom center, installs a
 * listener and requests a load. SDK callbacks then drive reporting: a loaded banner sends a
 * display event, a click sends a click event, and a failed load reports onAdFailed. release clears
 * the listener and view so that a later attachTo builds a new one.
 */
package ads.adapters

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.ixnebex.netpulse.repo.CommonRepository
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import app.ads.AdData
import ads.factory.AdListener
import ads.factory.BannerAd

import app.device.AppLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UnityAdProvider(
    private val activity: Activity,
    private val listener: AdListener?,
    private val testMode: Boolean,
    private val adData: AdData
) : BannerAd {

    /**
     * The cast throws at construction unless the activity is an AppCompatActivity.
     */
    private val scope = (activity as AppCompatActivity).lifecycleScope
    /**
     * Null before the first attachTo and after release; this is what keeps repeat attachTo calls
     * from adding a second view.
     */
    private var bannerView: BannerView? = null

    /**
     * The view is added to layout inside apply, so it is returned already attached.
     */
    private fun createBannerView(layout: FrameLayout) =
        BannerView(
            activity,
            "YOUR_BANNER_PLACEMENT_ID",
            UnityBannerSize(320, 50)
        ).apply {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            layout.addView(this, params)
        }

    private fun notifyIfEnabled() {
        val disabled = adData.bannerSizes.first()
            .adProviders.first()
            .adClickDisabled

        if (disabled == "1") {
            listener?.onAdClickDisabled()
        }
    }

    private fun loadBanner() {
        bannerView?.load()
    }

    /**
     * A new listener object replaces the previous one on every attachTo call.
     */
    private fun attachListener() {
        bannerView?.listener = object : BannerView.IListener {
            override fun onBannerFailedToLoad(
                bannerAdView: BannerView?,
                bannerErrorInfo: BannerErrorInfo?
            ) {
                AppLog.info(
                    "AdUnityImpl",
                    "onBannerFailedToLoad() - " +
                            "${TAG} : Failed to load ad. Error  - ${bannerErrorInfo?.errorCode} | ${bannerErrorInfo?.errorMessage}"
                )

                listener?.onAdFailed(1)
            }

            override fun onBannerLeftApplication(bannerAdView: BannerView?) {
                AppLog.info("AdUnityImpl", "onBannerLeftApplication() - $TAG : app left.")
            }

            override fun onBannerClick(bannerAdView: BannerView?) {
                AppLog.info("AdUnityImpl", "onBannerClick() - $TAG : Ad clicked.")

                // Only the click event is sent; unlike the image-based provider, this class opens
                // no URL itself.
                onAdClick()
            }

            override fun onBannerLoaded(bannerAdView: BannerView?) {
                AppLog.info("AdUnityImpl", "onBannerLoaded() - $TAG : Ad load successfully !")

                onAdDisplay()
            }
        }
    }

    /**
     * On later calls the existing view is reused even if a different container is passed, and
     * notifyIfEnabled is skipped; the listener and load still run each time.
     */
    override fun attachTo(adContainer: FrameLayout) {
        if (bannerView == null) {
            bannerView = createBannerView(adContainer)

            notifyIfEnabled()
        }

        attachListener()
        loadBanner()
    }

    override fun getAdConfig() = adData.bannerSizes.first().adProviders.first()

    override fun destroy() = release()

    /**
     * Clearing the listener first means callbacks stop reaching this object while the view is
     * destroyed; nulling the field lets attachTo rebuild.
     */
    fun release() {
        bannerView?.listener = null
        bannerView?.destroy()
        bannerView = null
    }

    init {
        // Runs after the property initializers above and on every construction of this class.
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", testMode)
    }

    fun onAdClick() {
        AppLog.info("AdUnityImpl", "onAdClick()")

        scope.launch(Dispatchers.IO) {
            val repository = CommonRepository.getInstance(activity.applicationContext)

            repository.sendAdEvent("click", adData)
        }
    }

    fun onAdDisplay() {
        AppLog.info("AdUnityImpl", "onAdDisplay()")

        scope.launch(Dispatchers.IO) {
            val repository = CommonRepository.getInstance(activity.applicationContext)

            repository.sendAdEvent("display", adData)
        }
    }

    companion object {
        private const val TAG = "AdUnity"
    }
}
