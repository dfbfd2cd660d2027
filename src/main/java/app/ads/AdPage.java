/*
 * Holds one page entry of the ad configuration: numeric page id, page name, app screen name, a
 * display-ad string and the page's banner sizes. No constructor or setter is declared, so an
 * instance made with new has null references and id 0, and values arrive through Gson writing the
 * annotated fields. pageName has no getter but still takes part in equals, hashCode and toString.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;

public final class AdPage implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pg_id")
    private int pageId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "pg_name")
    private String pageName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "app_screen_name")
    private String screenName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "display_ad")
    private String displayAd;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banner_sizes")
    private List<AdBannerSize> bannerSizes;

    public final List<AdBannerSize> getBannerSizes() {
        return this.bannerSizes;
    }

    /**
     * Returns the raw string from the display_ad key; nothing in this class interprets it.
     */
    public final String getDisplayAd() {
        return this.displayAd;
    }

    public final int getPageId() {
        return this.pageId;
    }

    public final String getScreenName() {
        return this.screenName;
    }

    public int hashCode() {
        // Folds all five fields with multiplier 31, nulls counting as 0. The bannerSizes term adds
        // the list hash, which recurses into each AdBannerSize and its providers.
        int i = this.pageId * 31;
        String str = this.pageName;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.screenName;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.displayAd;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        List<AdBannerSize> list = this.bannerSizes;
        return hashCode3 + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdPage) {
            AdPage adPage = (AdPage) obj;
            return this.pageId == adPage.pageId && kotlin.jvm.internal.Intrinsics.areEqual(this.pageName, adPage.pageName) && kotlin.jvm.internal.Intrinsics.areEqual(this.screenName, adPage.screenName) && kotlin.jvm.internal.Intrinsics.areEqual(this.displayAd, adPage.displayAd) && kotlin.jvm.internal.Intrinsics.areEqual(this.bannerSizes, adPage.bannerSizes);
        }
        return false;
    }

    public String toString() {
        return "AdPage(id=" + this.pageId + ", name=" + this.pageName + ", screenName=" + this.screenName + ", displayAd=" + this.displayAd + ", bannerSizes=" + this.bannerSizes + ')';
    }


}
