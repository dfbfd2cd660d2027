/*
 * Describes one banner size slot, pairing a numeric id and a size string with the list of ad
 * providers (JSON key ad_sources) that can fill it. The constructor and copy both reject a null
 * size or provider list. copyWithDefaults builds a variant of an existing instance by taking each
 * field from either the caller or the source, according to a bit mask. The provider list is stored
 * by reference, so copy and setAdProviders share list objects rather than duplicating them.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;

public final class AdBannerSize implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "bs_id")
    private int bannerSizeId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banner_size")
    private String size;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "ad_sources")
    private List<AdProvider> adProviders;

    public AdBannerSize(int id, String size, List<AdProvider> adProviders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(size, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adProviders, "adProviders");
        this.bannerSizeId = id;
        this.size = size;
        this.adProviders = adProviders;
    }

    public final List<AdProvider> getAdProviders() {
        return this.adProviders;
    }

    public final String getSize() {
        return this.size;
    }

    /**
     * Replaces the whole list, and null throws, so the field stays non-null once set through the
     * checked constructor.
     */
    public final void setAdProviders(List<AdProvider> adProviders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adProviders, "<set-?>");
        this.adProviders = adProviders;
    }

    // Each set bit in the mask keeps the source's own value instead of the given one
    public static AdBannerSize copyWithDefaults(AdBannerSize adBannerSize, int id, String size, List<AdProvider> adProviders, int mask, Object obj) {
        // Example: mask 5 (bits 1 and 4) keeps the source's id and provider list and takes only
        // the given size. The result is always a new instance built by copy.
        return adBannerSize.copy((mask & 1) != 0 ? adBannerSize.bannerSizeId : id, (mask & 2) != 0 ? adBannerSize.size : size, (mask & 4) != 0 ? adBannerSize.adProviders : adProviders);
    }

    /**
     * Returns a fresh AdBannerSize holding the given values. Because the list is passed by
     * reference, the copy and the original share one provider list when the list is not replaced.
     */
    public final AdBannerSize copy(int id, String size, List<AdProvider> adProviders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(size, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adProviders, "adProviders");
        return new AdBannerSize(id, size, adProviders);
    }

    public int hashCode() {
        // Starts from the int id, then folds in size and the provider list, each null counting as
        // 0. The list hash depends on each AdProvider's own hashCode, so it recurses down to the
        // banners.
        int i = this.bannerSizeId * 31;
        String str = this.size;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        List<AdProvider> list = this.adProviders;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdBannerSize) {
            AdBannerSize adBannerSize = (AdBannerSize) obj;
            return this.bannerSizeId == adBannerSize.bannerSizeId && kotlin.jvm.internal.Intrinsics.areEqual(this.size, adBannerSize.size) && kotlin.jvm.internal.Intrinsics.areEqual(this.adProviders, adBannerSize.adProviders);
        }
        return false;
    }

    public String toString() {
        return "AdBannerSize(id=" + this.bannerSizeId + ", size=" + this.size + ", adProviders=" + this.adProviders + ')';
    }


}
