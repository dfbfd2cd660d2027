/*
 * Top of the ad priority data: a platform id with its pages, where each page holds banner sizes,
 * each size holds providers and each provider holds banners. Like AdPage it declares no
 * constructor, so its fields come from Gson or stay 0 and null.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;

public final class AdPriority implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pf_id")
    private int platformId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pages")
    private List<AdPage> pages;

    public final List<AdPage> getPages() {
        return this.pages;
    }

    public final int getPlatformId() {
        return this.platformId;
    }

    public int hashCode() {
        // Example: platformId 2 with a null page list hashes to 2*31 + 0 = 62.
        int i = this.platformId * 31;
        List<AdPage> list = this.pages;
        return i + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdPriority) {
            AdPriority adPriority = (AdPriority) obj;
            return this.platformId == adPriority.platformId && kotlin.jvm.internal.Intrinsics.areEqual(this.pages, adPriority.pages);
        }
        return false;
    }

    public String toString() {
        return "AdPriority(platformId=" + this.platformId + ", pages=" + this.pages + ')';
    }


}
