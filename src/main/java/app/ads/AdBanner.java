/*
 * Holds one ad banner (id, image URL, click URL and priority) as read from JSON by Gson, whose
 * SerializedName keys ab_id, banner_img_url, banner_click_url and priority map onto the fields.
 * The four-argument constructor rejects null strings. The mask constructor replaces chosen
 * arguments with defaults before delegating to it, and the no-argument constructor uses that path
 * to build a fully defaulted banner. equals and hashCode compare all four fields, so banners with
 * equal values collapse in hash-based collections.
 */
package app.ads;

import java.io.Serializable;

public final class AdBanner implements Serializable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "ab_id")
    private String bannerId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banner_img_url")
    private String imageUrl;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "banner_click_url")
    private String clickUrl;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "priority")
    private int priority;

    public AdBanner() {
        // Mask 15 sets bits 1, 2, 4 and 8, so every argument is replaced: id becomes "0", both
        // URLs become "" and priority becomes 0. The nulls passed here therefore never reach the
        // null checks of the main constructor.
        this(null, null, null, 0, 15, null);
    }

    /**
     * checkNotNullParameter throws when id, imageUrl or clickUrl is null; priority needs no check
     * because it is a primitive.
     */
    public AdBanner(String id, String imageUrl, String clickUrl, int priority) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickUrl, "clickUrl");
        this.bannerId = id;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.priority = priority;
    }


    public final String getClickUrl() {
        return this.clickUrl;
    }


    public final String getBannerId() {
        return this.bannerId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public int hashCode() {
        String str = this.bannerId;
        // Folds the fields in declaration order with multiplier 31, and a null field adds 0. This
        // matches equals, which treats two nulls as equal.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.imageUrl;
        int      hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.clickUrl;
        return ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.priority;
    }

    public final int getPriority() {
        return this.priority;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdBanner) {
            AdBanner adBanner = (AdBanner) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.bannerId, adBanner.bannerId) && kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, adBanner.imageUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.clickUrl, adBanner.clickUrl) && this.priority == adBanner.priority;
        }
        return false;
    }

    public String toString() {
        return "AdBanner(id=" + this.bannerId + ", imageUrl=" + this.imageUrl + ", clickUrl=" + this.clickUrl + ", priority=" + this.priority + ')';
    }

    /**
     * Bit 1 defaults id to "0", bit 2 imageUrl to "", bit 4 clickUrl to "" and bit 8 priority to
     * 0. A clear bit passes the given value on, where a null string is still rejected by the
     * checked constructor.
     */
    public AdBanner(String id, String imageUrl, String clickUrl, int priority, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "0" : id, (mask & 2) != 0 ? "" : imageUrl, (mask & 4) != 0 ? "" : clickUrl, (mask & 8) != 0 ? 0 : priority);
    }


}
