package model

import app.ads.AdBanner
import com.google.gson.annotations.SerializedName

/** One ad event ("display" or "click") sent to the ad server. */
data class AdEvent(
    @SerializedName("time") val time: String,
    @SerializedName("event_type") val eventType: String,
    @SerializedName("pf_id") val platformId: String,
    @SerializedName("pg_id") val pageId: String,
    @SerializedName("as_id") val providerId: String,
    @SerializedName("bs_id") val bannerSizeId: String,
    @SerializedName("banner") val banner: AdBanner
)
