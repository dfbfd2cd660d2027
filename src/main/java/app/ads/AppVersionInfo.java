/*
 * Holds the current and minimum app version strings read from the current_version and min_version
 * keys. The two-argument constructor rejects nulls, and the no-argument constructor fills both
 * fields with "" through the mask constructor, so an instance built without data never carries
 * null versions. Unlike the ad classes it does not implement Serializable.
 */
package app.ads;

public final class AppVersionInfo {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "current_version")
    private String currentVersion;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "min_version")
    private String minVersion;

    public AppVersionInfo() {
        // Mask 3 sets bits 1 and 2, so both versions take their "" defaults.
        this(null, null, 3, null);
    }

    public AppVersionInfo(String currentVersion, String minVersion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(minVersion, "minVersion");
        this.currentVersion = currentVersion;
        this.minVersion = minVersion;
    }

    /**
     * Only the minimum version has a getter; within this class, currentVersion is read only by
     * equals, hashCode and toString.
     */
    public final String getMinVersion() {
        return this.minVersion;
    }

    public int hashCode() {
        String str = this.currentVersion;
        int i = 0;
        // Each null version adds 0. For example, if both are null the result is 0*31 + 0 = 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.minVersion;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AppVersionInfo) {
            AppVersionInfo appVersionInfo = (AppVersionInfo) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.currentVersion, appVersionInfo.currentVersion) && kotlin.jvm.internal.Intrinsics.areEqual(this.minVersion, appVersionInfo.minVersion);
        }
        return false;
    }

    public String toString() {
        return "AppVersionInfo(currentVersion=" + this.currentVersion + ", minVersion=" + this.minVersion + ')';
    }

    public AppVersionInfo(String currentVersion, String minVersion, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : currentVersion, (mask & 2) != 0 ? "" : minVersion);
    }


}
