/*
 * Describes one ad source inside a banner size: id, name, an integer SDK flag, a click-disable
 * value kept as a string, a daily display cap, and the banners it serves. The checked constructor
 * demands a non-null id, name and click-disable string but accepts a null banner list, and
 * setBanners can later replace that list, including with null. The mask constructor supplies a
 * default per argument, and the no-argument constructor routes through it so a new provider starts
 * filled in. equals and hashCode cover all six fields.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;

public final class AdProvider implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "as_id")
    private String providerId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "as_name")
    private String providerName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "is_sdk")
    private int sdkFlag;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "ad_click_disable")
    private String adClickDisabled;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "max_display_count_per_day")
    private int maxDisplayCountPerDay;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banners")
    private List<AdBanner> banners;

    public AdProvider() {
        // Mask 63 sets all six low bits, giving id "", name "", sdkFlag 1, click-disable "0", cap
        // 0 and a null banner list. The zeros and nulls passed here are discarded.
        this(null, null, 0, null, 0, null, 63, null);
    }

    public AdProvider(String id, String name, int sdkFlag, String adClickDisabled, int maxDisplayCountPerDay, List<AdBanner> banners) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // A null click-disable string is reported under the name isAdClickDisable.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adClickDisabled, "isAdClickDisable");
        this.providerId = id;
        this.providerName = name;
        this.sdkFlag = sdkFlag;
        this.adClickDisabled = adClickDisabled;
        this.maxDisplayCountPerDay = maxDisplayCountPerDay;
        // banners is stored without a check, so callers of getBanners must handle null.
        this.banners = banners;
    }

    public final List<AdBanner> getBanners() {
        return this.banners;
    }

    public final String getProviderId() {
        return this.providerId;
    }

    public final int getMaxDisplayCountPerDay() {
        return this.maxDisplayCountPerDay;
    }

    public final String getProviderName() {
        return this.providerName;
    }

    public final String getAdClickDisabled() {
        return this.adClickDisabled;
    }

    public int hashCode() {
        String str = this.providerId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.providerName;
        // The int fields are added directly between multiplications. For example, sdkFlag 1
        // instead of 0 raises the final hash by 31 cubed (29791) when everything else is equal.
        int hashCode2 = (((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + this.sdkFlag) * 31;
        String str3 = this.adClickDisabled;
        int hashCode3 = (((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.maxDisplayCountPerDay) * 31;
        List<AdBanner> list = this.banners;
        return hashCode3 + (list != null ? list.hashCode() : 0);
    }

    public final int getSdkFlag() {
        return this.sdkFlag;
    }

    public final void setBanners(List<AdBanner> banners) {
        // Unlike the constructor's string arguments, this setter accepts null.
        this.banners = banners;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdProvider) {
            AdProvider adProvider = (AdProvider) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.providerId, adProvider.providerId) && kotlin.jvm.internal.Intrinsics.areEqual(this.providerName, adProvider.providerName) && this.sdkFlag == adProvider.sdkFlag && kotlin.jvm.internal.Intrinsics.areEqual(this.adClickDisabled, adProvider.adClickDisabled) && this.maxDisplayCountPerDay == adProvider.maxDisplayCountPerDay && kotlin.jvm.internal.Intrinsics.areEqual(this.banners, adProvider.banners);
        }
        return false;
    }

    public String toString() {
        return "AdProvider(id=" + this.providerId + ", name=" + this.providerName + ", isSdk=" + this.sdkFlag + ", isAdClickDisable=" + this.adClickDisabled + ", maxDisplayCountPerDay=" + this.maxDisplayCountPerDay + ", banners=" + this.banners + ')';
    }

    public AdProvider(String id, String name, int sdkFlag, String adClickDisabled, int maxDisplayCountPerDay, List<AdBanner> banners, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 is written as an == 0 test with its branches swapped, but it follows the same rule
        // as the others: a set bit means the default. The defaults are "" for id and name, 1 for
        // sdkFlag, "0" for the click-disable string, 0 for the cap and null for banners.
        this((mask & 1) != 0 ? "" : id, (mask & 2) == 0 ? name : "", (mask & 4) != 0 ? 1 : sdkFlag, (mask & 8) != 0 ? "0" : adClickDisabled, (mask & 16) != 0 ? 0 : maxDisplayCountPerDay, (mask & 32) != 0 ? null : banners);
    }


}
