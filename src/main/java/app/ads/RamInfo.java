/*
 * Pairs a total and a used RAM figure, both kept as non-null strings, with equality by value. The
 * no-argument constructor passes mask 3, so both fields default to "NA", spelled without the dots
 * used by the ping classes.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RamInfo {
    private final String totalRam;
    private final String usedRam;

    public final String getTotalRam() {
        return this.totalRam;
    }

    public final String getUsedRam() {
        return this.usedRam;
    }

    /**
     * A positional accessor for the second field that returns the same value as getUsedRam; no
     * first-position counterpart is declared here.
     */
    public final String component2() {
        return this.usedRam;
    }

    public RamInfo(String totalRam, String usedRam) {
        Intrinsics.checkNotNullParameter(totalRam, "totalRam");
        Intrinsics.checkNotNullParameter(usedRam, "usedRam");
        this.totalRam = totalRam;
        this.usedRam = usedRam;
    }

    public RamInfo() {
        this(null, null, 3, null);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public RamInfo(String totalRam, String usedRam, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "NA" : totalRam, (mask & 2) != 0 ? "NA" : usedRam);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RamInfo) {
                RamInfo ramInfo = (RamInfo) o;
                // Equal only when both strings match exactly, so "NA" and "N.A." count as
                // different values.
                if (Intrinsics.areEqual(this.totalRam, ramInfo.totalRam) && Intrinsics.areEqual(this.usedRam, ramInfo.usedRam)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String totalRam = this.totalRam;
        int usedRamHash = 0;
        int totalRamHash = totalRam != null ? totalRam.hashCode() : 0;
        String usedRam = this.usedRam;
        if (usedRam != null) {
            usedRamHash = usedRam.hashCode();
        }
        // Example: a totalRam hash of 5 and a usedRam hash of 7 give 5*31 + 7 = 162.
        return usedRamHash + (totalRamHash * 31);
    }

    public String toString() {
        return "RamInfo(totalRam=" + this.totalRam + ", usedRam=" + this.usedRam + ")";
    }
}
