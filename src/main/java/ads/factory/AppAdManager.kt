/*
 * Fills one ad container with banners from a priority list, falling back provider by provider.
 * loadAds fetches the configuration off the main thread, releases whatever was shown and builds a
 * fresh queue. showNext then polls that queue, skipping capped providers, until one banner is
 * attached or the queue runs out and the container is hidden. Banners report back through
 * AdListener: a failure clears the container and resumes the same queue, and a click-disable lays
 * a blocker on top.
 */
package ads.factory

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.device.AppLog
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList
import java.util.Queue

/**
 * Shows the screen's banner: the ad configuration's providers for the screen, in their order
 * (AdFactory), one at a time in the ad container. A provider that fails gives way to the next,
 * and one that has reached its max_display_count_per_day today is skipped.
 */
class AppAdManager(private val activity: AppCompatActivity) : AdListener {
    private val repository = CommonRepository.getInstance(activity.applicationContext)
    /**
     * Set by setAdContainer; while it is null, banners are still chosen but nothing is attached or
     * hidden.
     */
    private var container: FrameLayout? = null
    private var queue: Queue<BannerAd> = LinkedList()
    private var current: BannerAd? = null
    private var clickBlocker: View? = null

    fun setAdContainer(container: FrameLayout) {
        this.container = container
    }

    fun showAds(show: Boolean) {
        container?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the banner again, loading it when asked to (reload) or when none is shown. Returns
     * the menu state: 0, nothing left to refresh.
     */
    fun refreshAds(reload: Boolean): Int {
        showAds(true)
        // With reload false and a banner already showing, only the container's visibility changes.
        if (reload || current == null) loadAds()
        return 0
    }

    private fun loadAds() {
        activity.lifecycleScope.launch {
            val priority = withContext(Dispatchers.IO) {
                repository.checkDailyReset()
                repository.fetchAdPriority()
            }
            // Runs after the fetch, so the old banner stays up until the new configuration is
            // known; every queued and shown banner is released first.
            destroy()
            if (priority == null) {
                showAds(false)
                return@launch
            }
            queue = AdFactory.instance.buildPriorityQueue(priority, activity, this@AppAdManager, false)
            showNext()
        }
    }

    private fun showNext() {
        while (true) {
            val ad = queue.poll()
            if (ad == null) {
                AppLog.info("AppAdManager", "showNext() - no provider left")
                showAds(false)
                return
            }
            val provider = ad.adConfig
            // Counts are per provider id: with maxDisplayCountPerDay 3 and a count of 3, the
            // provider is released and the loop tries the next one.
            if (repository.getTodayAdDisplayCount(provider.providerId) >= provider.maxDisplayCountPerDay) {
                AppLog.info("AppAdManager", "showNext() - ${provider.providerName} reached its daily count")
                ad.destroy()
                continue
            }
            current = ad
            container?.let { ad.attachTo(it) }
            return
        }
    }

    /** The current banner failed: the next provider takes its place. */
    override fun onAdFailed(code: Int) {
        // Keeps the destroy, container and queue changes on the UI thread, whichever thread the
        // banner reports from.
        activity.runOnUiThread {
            AppLog.info("AppAdManager", "onAdFailed($code)")
            current?.destroy()
            current = null
            clearContainer()
            showNext()
        }
    }

    /** Lays a view over the banner that takes its taps. */
    override fun onAdClickDisabled() {
        val parent = container ?: return
        // One blocker per filled container; clearContainer drops the reference when removeAllViews
        // takes the view away, so the next banner can get its own.
        if (clickBlocker != null) return
        clickBlocker = View(activity).apply {
            isClickable = true
            // Keeps the blocker drawn above the banner's views, which are its siblings in the same
            // FrameLayout.
            translationZ = Float.MAX_VALUE
            parent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    private fun clearContainer() {
        container?.removeAllViews()
        clickBlocker = null
    }

    fun destroy() {
        current?.destroy()
        current = null
        queue.forEach { it.destroy() }
        queue.clear()
        clearContainer()
    }
}
