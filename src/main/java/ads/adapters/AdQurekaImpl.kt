/*
 * Shows one banner image in a caller-supplied FrameLayout, taking the image URL and click target
 * from the first banner of the first provider of the first banner size in adData. attachTo builds
 * a Glide listener, then requestAd clears Glide's caches, adds an ImageView and loads the image
 * into it. When the image is ready, a display event is reported and the view becomes clickable. A
 * click reports a click event and opens clickUrl in a browser.
 */
package ads.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdBanner
import app.ads.AdData
import app.ads.AdProvider
import app.device.AppLog
import app.device.RequestFactory
import ads.factory.AdListener
import ads.factory.BannerAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdQurekaImpl(
    private val activity: Activity,
    private val callback: AdListener?,
    private val adData: AdData
) : BannerAd {

    /**
     * Assigned in requestAd before the Glide load starts, so the listener callbacks, which fire
     * only from that load, see it initialized.
     */
    private lateinit var adView:ImageView
    /**
     * The activity must be an AppCompatActivity or construction throws ClassCastException;
     * coroutines launched here are cancelled with its lifecycle.
     */
    private val scope = (activity as AppCompatActivity).lifecycleScope

    /**
     * first() throws NoSuchElementException at construction on an empty bannerSizes, adProviders
     * or banners list; only a null banners list falls back to a default AdBanner.
     */
    private val config=adData.bannerSizes.first().adProviders.first().banners?.first() ?: AdBanner()

    private fun notifyLoaded() {
        // Tells the callback that clicks are disabled, only when adClickDisabled is exactly "1".
        // Any other value, including null, sends nothing.
        if(adData.bannerSizes.first().adProviders.first().adClickDisabled=="1") callback?.onAdClickDisabled()
    }

    private fun addAdView(adContainer: FrameLayout): ImageView {
        val adView = ImageView(activity)
        adView.scaleType = ImageView.ScaleType.FIT_CENTER
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        adContainer.addView(adView, params)
        // The click-disabled notice goes out here, when the view is added, before the image has
        // loaded or failed.
        notifyLoaded()
        return adView
    }


    private fun requestAd(container: FrameLayout, listener: RequestListener<Drawable>) {
        scope.launch {
            try {
                // Clear Glide's disk cache off the main thread
                withContext(Dispatchers.IO) {
                    // clearDiskCache must run off the main thread, hence IO; clearMemory below
                    // needs the main thread, where the lifecycleScope coroutine resumes.
                    Glide.get(activity).clearDiskCache()
                }

                // Add ad view to container
                adView = addAdView(container)

                Glide.get(activity).clearMemory()

                Glide.with(activity).load(RequestFactory.buildRequest(config.imageUrl,emptyMap()))
                    .listener(listener)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(adView)

            } catch (e:Exception) {
                AppLog.info("AdQurekaImpl","requestAd() - error - $e")
                // Code 4 covers exceptions thrown while setting up the request; Glide load
                // failures report 5 instead.
                callback?.onAdFailed(4)
            }
        }
    }


    private fun setAdListener(container: FrameLayout):RequestListener<Drawable> {
        // the listener for glide
       return object:RequestListener<Drawable> {
            override fun onLoadFailed(
                e:GlideException?,
                model:Any?,
                target:Target<Drawable?>?,
                isFirstResource:Boolean
            ):Boolean {
                AppLog.info("AdQurekaImpl","setAdListener().onLoadFailed()")
                callback?.onAdFailed(5)
                // Removes the view added for this request, so a failed load leaves no empty
                // ImageView in the container.
                container.removeView(adView)
                // Returning false here and in onResourceReady lets Glide continue its normal
                // handling of the failure or the ready drawable.
                return false
            }

            override fun onResourceReady(
                resource:Drawable,
                model:Any?,
                target:Target<Drawable?>?,
                dataSource:DataSource?,
                isFirstResource:Boolean
            ):Boolean {
                AppLog.info("AdQurekaImpl","setAdListener().onResourceReady()")
                onAdDisplay() // Fire display event when ad loads
                // Clicks are wired only once the image is ready, so a view that is loading or has
                // failed opens nothing.
                adView.setOnClickListener {
                    onAdClick() // Fire click event on ad click
                }
                return false
            }
        }
    }

    override fun attachTo(container: FrameLayout) {
        requestAd(container,setAdListener(container))
    }

    override fun getAdConfig(): AdProvider {
        return adData.bannerSizes.first().adProviders.first()
    }

    override fun destroy() {
        onDestroy()
    }

    fun onDestroy() {
    }

    fun onAdClick() {
        AppLog.info("AdQurekaImpl","onAdClick()")
        // Report the click event in the background
        scope.launch(Dispatchers.IO) {
            val commonRepository = CommonRepository.getInstance(activity.applicationContext)
            commonRepository.sendAdEvent("click",adData)
        }
        openUrl()
    }

    fun onAdDisplay() {
        AppLog.info("AdQurekaImpl","onAdDisplay()")
        // Report the display event in the background
        scope.launch(Dispatchers.IO) {
            val commonRepository = CommonRepository.getInstance(activity.applicationContext)
            commonRepository.sendAdEvent("display",adData)
        }
    }

    fun openUrl() {
        try {
            val intent = Intent("android.intent.action.VIEW",Uri.parse(config.clickUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // Try to open with Chrome browser first
            intent.setPackage("com.android.chrome")
            // Chrome is tried first; if it is missing, the same intent is resent with no package
            // so the system picks a handler, and any remaining error is only logged.
            try {
                activity.startActivity(intent)
            } catch(e:ActivityNotFoundException) {
                // Chrome not available, try without package constraint
                intent.setPackage(null)
                activity.startActivity(intent)
            }
        } catch(e:Exception) {
            AppLog.info("AdQurekaImpl","open() - $e")
        }
    }
}
