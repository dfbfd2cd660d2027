/*
 * Shows a banner image taken from the first provider of the first banner size in adData, drawn
 * with Glide into an ImageView that it adds to the caller's container. attachTo starts a coroutine
 * on the activity's lifecycle scope. That coroutine picks a banner, clears Glide's caches, adds
 * the view and starts the load with a listener. When the image is ready, a display event is sent
 * and the view becomes clickable; a click sends a click event and opens the banner's click URL.
 * Rotation between banners carries across loads through a priority stored in CommonRepository per
 * provider id.
 */
package ads.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixnebex.netpulse.repo.CommonRepository

import app.ads.AdBanner
import app.ads.AdData
import ads.factory.AdListener
import ads.factory.BannerAd

import app.device.AppLog
import app.device.RequestFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RedMangoAdProvider(
    private val activity: Activity,
    private val listener: AdListener?,
    private val adData: AdData
) : BannerAd {

    /**
     * The cast throws ClassCastException at construction unless the activity is an
     * AppCompatActivity; coroutines launched here are cancelled when its lifecycle is destroyed.
     */
    private val scope = (activity as AppCompatActivity).lifecycleScope
    /**
     * Set by loadAd before any view exists; openUrl reads it, and an access before assignment
     * throws an exception that openUrl's outer catch logs.
     */
    private lateinit var adBanner: AdBanner
    private var repository: CommonRepository =
        CommonRepository.getInstance(activity.applicationContext)
    /**
     * The Glide callbacks use it safely because into(adView) runs only after this is assigned in
     * loadAd.
     */
    private lateinit var adView: ImageView

    /**
     * Only the exact string "1" triggers the callback; it runs once for each view that
     * addImageView adds.
     */
    private fun notifyIfEnabled() {
        val disabled = adData.bannerSizes.first()
            .adProviders.first()
            .adClickDisabled

        if (disabled == "1") {
            listener?.onAdClickDisabled()
        }
    }

    /**
     * FIT_CENTER with adjustViewBounds lets the wrap-content view take the image's aspect ratio,
     * pinned to the container's bottom center.
     */
    private fun addImageView(layout: FrameLayout): ImageView {
        val view = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        layout.addView(view, params)
        notifyIfEnabled()

        return view
    }

    /**
     * A null banners list falls back to an empty AdBanner, but an empty list, or empty bannerSizes
     * or adProviders, makes first() throw NoSuchElementException.
     */
    private fun getDefaultBanner(): AdBanner {
        return adData
            .bannerSizes.first()
            .adProviders.first()
            .banners
            ?.first()
            ?: AdBanner()
    }

    /**
     * With more than one banner, banners are sorted ascending by priority. The first one above the
     * stored priority is chosen, and the stored value is then advanced. With zero or one banner,
     * getDefaultBanner is used and nothing is saved.
     */
    private fun selectBanner(): AdBanner {
        val adProviderId = adData.bannerSizes.first().adProviders.first().providerId
        val priorityBanners = adData
            .bannerSizes.first()
            .adProviders.first()
            .banners
            ?.sortedWith(PriorityComparator())

        // Rotates to the next banner after the last shown priority, wrapping to the lowest one
        val banner = if ((priorityBanners?.size ?: 0) > 1) {
            val order = repository.getCurrentPriorityForBanner(adProviderId)

            // Example: priorities [3, 1, 2] sort to [1, 2, 3]; with stored 2, only 3 passes the
            // filter and is chosen; on the next call nothing exceeds 3, so it wraps to 1.
            val selected = priorityBanners
                ?.filter { it.priority > order }
                ?.takeIf { it.isNotEmpty() }
                ?.first()
                ?: priorityBanners?.first()
                ?: AdBanner()

            repository.saveCurrentPriorityForBanner(adProviderId, selected.priority)

            selected
        } else getDefaultBanner()

        return banner
    }

    /**
     * Both callbacks return false, so Glide still does its own handling of the target after these
     * run.
     */
    private fun createAdListener(container: FrameLayout): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                AppLog.info("AdRedMangoImpl", "setAdListener().onLoadFailed()")

                listener?.onAdFailed(4)

                // Takes the unfilled view out of the container after a failed image load.
                container.removeView(adView)

                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                AppLog.info("AdRedMangoImpl", "setAdListener().onResourceReady()")

                // Display is reported only once the image has decoded, and the click handler is
                // set only then, so a failed image never becomes clickable.
                onAdDisplay()

                adView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onAdClick()
                    }
                })

                return false
            }
        }
    }

    private fun loadAd(
        container: FrameLayout,
        requestListener: RequestListener<Drawable>
    ) {
        // lifecycleScope runs on the main thread, which the view and clearMemory calls need; only
        // clearDiskCache, which Glide forbids on the main thread, is moved to IO.
        scope.launch {
            try {
                // first() inside selectBanner throws on empty bannerSizes or adProviders lists;
                // that exception lands in the catch below as a failure.
                adBanner = selectBanner()

                AppLog.info("AdRedMangoImpl", "requestAd() - ${adBanner.imageUrl}")

                // This clears Glide's whole disk cache for the app, not just this banner, and
                // clearMemory below empties the memory cache, so each load fetches the image
                // again.
                withContext(Dispatchers.IO) {
                    Glide
                        .get(activity)
                        .apply { clearDiskCache() }
                }

                adView = addImageView(container)

                Glide
                    .get(activity)
                    .clearMemory()

                Glide
                    .with(activity)
                    .load(RequestFactory.buildRequest(adBanner.imageUrl, emptyMap()))
                    .addListener(requestListener)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(adView)

            } catch (error: Exception) {
                // Only exceptions thrown while setting up the request arrive here; image download
                // and decode failures go through onLoadFailed instead.
                AppLog.info("AdRedMangoImpl", "requestAd() - error - $error")

                listener?.onAdFailed(4)
            }
        }
    }

    override fun attachTo(adContainer: FrameLayout) {
        // Each call adds another ImageView and advances the rotation; earlier views are not
        // removed here.
        loadAd(adContainer, createAdListener(adContainer))
    }

    /**
     * Throws NoSuchElementException if either list is empty, like every other lookup of this entry
     * in the class.
     */
    override fun getAdConfig() = adData.bannerSizes.first().adProviders.first()

    override fun destroy() = release()

    /**
     * Tries a fixed browser package first and, if it is not installed, clears the package to let
     * any handler take the intent. Other failures are only logged, including a second
     * ActivityNotFoundException or adBanner not yet set.
     */
    fun openUrl() {
        try {
            val intent = Uri.parse(adBanner.clickUrl).let { url ->
                Intent(Intent.ACTION_VIEW, url).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.android.chrome")
                }
            }

            try {
                activity.startActivity(intent) // Launch provided chrome app
            } catch (ex: ActivityNotFoundException) {
                intent.setPackage(null) // Reset package's name to use default browser
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLog.info("AdRedMangoImpl", "open() - $e")
        }
    }

    /**
     * Orders banners ascending by priority.
     */
    private class PriorityComparator : Comparator<AdBanner> {
        override fun compare(first: AdBanner, second: AdBanner): Int {
            return compareValues(first.priority, second.priority)
        }
    }

    fun release() {

    }

    /**
     * The event is sent on IO without waiting, so the URL opens whether or not the send succeeds.
     */
    fun onAdClick() {
        AppLog.info("AdRedMangoImpl", "onAdClick()")

        scope.launch(Dispatchers.IO) {
            val repository = CommonRepository.getInstance(activity.applicationContext)

            repository.sendAdEvent("click", adData)
        }

        openUrl()
    }

    /**
     * Fire-and-forget: the repository call runs on IO and its result or failure is not observed
     * here.
     */
    fun onAdDisplay() {
        AppLog.info("AdRedMangoImpl", "onAdDisplay()")

        scope.launch(Dispatchers.IO) {
            val repository = CommonRepository.getInstance(activity.applicationContext)

            repository.sendAdEvent("display", adData)
        }
    }
}
