/*
 * Collects the figures of one report: an optional date and count, an ISP name, download and upload
 * speeds as doubles, and ping and jitter strings. There is a single constructor with no defaults,
 * so every value must be supplied. Only isp, ping and jitter are checked for null, while date and
 * count may be null. Equality and hashing cover all seven fields.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class ReportData {
    /**
     * Boxed so that it can be null, which means getDate may return null and callers must check it.
     */
    private final Long date;
    private final Integer count;
    private final String isp;
    private final double dlSpeed;
    private final double ulSpeed;
    private final String ping;
    private final String jitter;

    public final Integer getCount() {
        return this.count;
    }

    public final Long getDate() {
        return this.date;
    }

    public final double getDlSpeed() {
        return this.dlSpeed;
    }

    public final String getIsp() {
        return this.isp;
    }

    public final String getJitter() {
        return this.jitter;
    }

    public final String getPing() {
        return this.ping;
    }

    public final double getUlSpeed() {
        return this.ulSpeed;
    }

    /**
     * Speeds are stored exactly as given; this constructor neither rounds them nor checks their
     * range.
     */
    public ReportData(Long date, Integer count, String isp, double dlSpeed, double ulSpeed, String ping, String jitter) {
        Intrinsics.checkNotNullParameter(isp, "isp");
        Intrinsics.checkNotNullParameter(ping, "ping");
        Intrinsics.checkNotNullParameter(jitter, "jitter");
        this.date = date;
        this.count = count;
        this.isp = isp;
        this.dlSpeed = dlSpeed;
        this.ulSpeed = ulSpeed;
        this.ping = ping;
        this.jitter = jitter;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReportData) {
                ReportData reportData = (ReportData) o;
                // Speeds are compared with Double.compare rather than ==, so NaN equals NaN and
                // 0.0 differs from -0.0. This keeps equals consistent with Double.hashCode.
                if (Intrinsics.areEqual(this.date, reportData.date) && Intrinsics.areEqual(this.count, reportData.count) && Intrinsics.areEqual(this.isp, reportData.isp) && Double.compare(this.dlSpeed, reportData.dlSpeed) == 0 && Double.compare(this.ulSpeed, reportData.ulSpeed) == 0 && Intrinsics.areEqual(this.ping, reportData.ping) && Intrinsics.areEqual(this.jitter, reportData.jitter)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Long date = this.date;
        int jitterHash = 0;
        int dateHash = date != null ? date.hashCode() : 0;
        Integer count = this.count;
        int countHash = count != null ? count.hashCode() : 0;
        String isp = this.isp;
        int ispHash = isp != null ? isp.hashCode() : 0;
        int dlSpeedHash = Double.hashCode(this.dlSpeed);
        int ulSpeedHash = Double.hashCode(this.ulSpeed);
        String ping = this.ping;
        int pingHash = ping != null ? ping.hashCode() : 0;
        // A null date or count adds 0 at its position, so a missing date hashes as if its hash
        // were zero.
        int partial = ((((((((((dateHash * 31) + countHash) * 31) + ispHash) * 31) + dlSpeedHash) * 31) + ulSpeedHash) * 31) + pingHash) * 31;
        String jitter = this.jitter;
        if (jitter != null) {
            jitterHash = jitter.hashCode();
        }
        return partial + jitterHash;
    }

    public String toString() {
        return "ReportData(date=" + this.date + ", count=" + this.count + ", isp=" + this.isp + ", dlSpeed=" + this.dlSpeed + ", ulSpeed=" + this.ulSpeed + ", ping=" + this.ping + ", jitter=" + this.jitter + ")";
    }
}
