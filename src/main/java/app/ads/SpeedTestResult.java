/*
 * Immutable result of a speed test: download and upload timestamps, average and top speeds in each
 * direction, and a thread count. The seven-argument constructor stores values as given, and the
 * mask constructor substitutes defaults for selected arguments. The no-argument constructor
 * applies all seven defaults, giving timestamps of -1 and zero speeds and threads. equals and
 * hashCode both treat doubles by their bit patterns, which keeps them consistent for NaN and
 * signed zero.
 */
package app.ads;

public final class SpeedTestResult {


    private final long downloadTimestamp;

    private final long uploadTimestamp;

    /**
     * downloadSpeed, uploadSpeed and threadCount have no getters in this class and are read only
     * by equals, hashCode and toString.
     */
    private final double downloadSpeed;

    private final double uploadSpeed;


    private final double topDownloadSpeed;


    private final double topUploadSpeed;


    private final int threadCount;

    public SpeedTestResult() {
        // Mask 127 is 2^7 - 1, covering all seven arguments, so both timestamps become -1 even
        // though 0 is passed here.
        this(0, 0, 0.0, 0.0, 0.0, 0.0, 0, 127, null);
    }

    public SpeedTestResult(long downloadTimestamp, long uploadTimestamp, double downloadSpeed, double uploadSpeed, double topDownloadSpeed, double topUploadSpeed, int threadCount) {
        this.downloadTimestamp = downloadTimestamp;
        this.uploadTimestamp = uploadTimestamp;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.topDownloadSpeed = topDownloadSpeed;
        this.topUploadSpeed = topUploadSpeed;
        this.threadCount = threadCount;
    }


    public final double getTopDownloadSpeed() {
        return this.topDownloadSpeed;
    }


    public final double getTopUploadSpeed() {
        return this.topUploadSpeed;
    }

    @Override
    public int hashCode() {
        long j = this.downloadTimestamp;
        long j2 = this.uploadTimestamp;
        long doubleToLongBits = Double.doubleToLongBits(this.downloadSpeed);
        long doubleToLongBits2 = Double.doubleToLongBits(this.uploadSpeed);
        long doubleToLongBits3 = Double.doubleToLongBits(this.topDownloadSpeed);
        long doubleToLongBits4 = Double.doubleToLongBits(this.topUploadSpeed);
        // Each long, and the raw bits of each double, is folded to an int as x ^ (x >>> 32), the
        // same fold Long.hashCode uses. The folded values are then combined with multiplier 31,
        // and threadCount is added last.
        return (((((((((((((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31) + ((int) (doubleToLongBits3 ^ (doubleToLongBits3 >>> 32)))) * 31) + ((int) (doubleToLongBits4 ^ (doubleToLongBits4 >>> 32)))) * 31) + this.threadCount;
    }

    public String toString() {
        // Printed under the label ActiveResult with short field names such as tsDL and speedUL.
        return "ActiveResult(tsDL=" + this.downloadTimestamp + ", tsUL=" + this.uploadTimestamp + ", speedDL=" + this.downloadSpeed + ", speedUL=" + this.uploadSpeed + ", topSpeedDL=" + this.topDownloadSpeed + ", topSpeedUL=" + this.topUploadSpeed + ", numOfThreads=" + this.threadCount + ')';
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeedTestResult)) {
            return false;
        }

        SpeedTestResult speedTestResult = (SpeedTestResult) obj;
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches the doubleToLongBits values used in hashCode.
        return this.downloadTimestamp == speedTestResult.downloadTimestamp && this.uploadTimestamp == speedTestResult.uploadTimestamp && Double.compare(this.downloadSpeed, speedTestResult.downloadSpeed) == 0 && Double.compare(this.uploadSpeed, speedTestResult.uploadSpeed) == 0 && Double.compare(this.topDownloadSpeed, speedTestResult.topDownloadSpeed) == 0 && Double.compare(this.topUploadSpeed, speedTestResult.topUploadSpeed) == 0 && this.threadCount == speedTestResult.threadCount;
    }

    public final long getDownloadTimestamp() {
        return this.downloadTimestamp;
    }

    public final long getUploadTimestamp() {
        return this.uploadTimestamp;
    }

    public SpeedTestResult(long downloadTimestamp, long uploadTimestamp, double downloadSpeed, double uploadSpeed, double topDownloadSpeed, double topUploadSpeed, int threadCount, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 2 and 32 are written as == 0 tests with their branches swapped, but they follow the
        // same set-bit-means-default rule. The defaults are -1 for both timestamps, 0.0 for all
        // four speeds and 0 threads. Example: mask 3 yields both timestamps -1 while keeping the
        // given speeds.
        this((mask & 1) != 0 ? -1 : downloadTimestamp, (mask & 2) == 0 ? uploadTimestamp : -1, (mask & 4) != 0 ? 0.0d : downloadSpeed, (mask & 8) != 0 ? 0.0d : uploadSpeed, (mask & 16) != 0 ? 0.0d : topDownloadSpeed, (mask & 32) == 0 ? topUploadSpeed : 0.0d, (mask & 64) != 0 ? 0 : threadCount);
    }


}
