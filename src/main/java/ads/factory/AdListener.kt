package ads.factory

/** What a banner (BannerAd) tells the ad manager. */
interface AdListener {
    /** The banner could not be shown; code: 1 AdMob or Unity, 2 AdColony, 4 and 5 image banners. */
    fun onAdFailed(code: Int)

    /** The provider's configuration disables clicks on its banner (ad_click_disable "1"). */
    fun onAdClickDisabled()
}
