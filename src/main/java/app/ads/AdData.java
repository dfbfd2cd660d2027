/*
 * Carries a platform id, a page id, a flag that turns off ad clicks, and the banner sizes for that
 * page, read by Gson from pf_id, pg_id, ad_click_disable and banner_sizes. The two ids are final,
 * while the flag and the list are plain fields. The mask constructor defaults only the click flag
 * and passes every other argument straight to the checked constructor, so nulls there still fail.
 * equals and hashCode cover all four fields, including the nested list of sizes.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;

public final class AdData implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pf_id")
    private final String platformId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pg_id")
    private final String pageId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "ad_click_disable")
    private boolean isAdClickDisabled;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banner_sizes")
    private List<AdBannerSize> bannerSizes;

    /**
     * platformId, pageId and bannerSizes must be non-null or checkNotNullParameter throws; the
     * boolean has no null case.
     */
    public AdData(String platformId, String pageId, boolean isAdClickDisabled, List<AdBannerSize> bannerSizes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(platformId, "platformId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageId, "pageId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bannerSizes, "bannerSizes");
        this.platformId = platformId;
        this.pageId = pageId;
        this.isAdClickDisabled = isAdClickDisabled;
        this.bannerSizes = bannerSizes;
    }

    public final List<AdBannerSize> getBannerSizes() {
        return this.bannerSizes;
    }

    public final String getPageId() {
        return this.pageId;
    }

    public int hashCode() {
        String str = this.platformId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.pageId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        boolean z = this.isAdClickDisabled;
        // The boolean enters the hash as 1 for true and 0 for false, so toggling the flag changes
        // the hash.
        int i = z ? 1 : 0;
        int i4 = (hashCode2 + i) * 31;
        List<AdBannerSize> list = this.bannerSizes;
        return i4 + (list != null ? list.hashCode() : 0);
    }

    public final String getPlatformId() {
        return this.platformId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdData) {
            AdData adData = (AdData) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.platformId, adData.platformId) && kotlin.jvm.internal.Intrinsics.areEqual(this.pageId, adData.pageId) && this.isAdClickDisabled == adData.isAdClickDisabled && kotlin.jvm.internal.Intrinsics.areEqual(this.bannerSizes, adData.bannerSizes);
        }
        return false;
    }

    public String toString() {
        // The flag is printed under the label isAdClickDisable, which differs from the field name.
        return "AdData(platformId=" + this.platformId + ", pageId=" + this.pageId + ", isAdClickDisable=" + this.isAdClickDisabled + ", bannerSizes=" + this.bannerSizes + ')';
    }

    /**
     * Only bit 4 is tested, matching the third argument. For example, mask 4 with true passed
     * still yields false, and other bits have no effect in this constructor.
     */
    public AdData(String platformId, String pageId, boolean isAdClickDisabled, List<AdBannerSize> bannerSizes, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(platformId, pageId, (mask & 4) != 0 ? false : isAdClickDisabled, bannerSizes);
    }
}
