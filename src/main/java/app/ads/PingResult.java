/*
 * Carries one measurement of ping, jitter, packet loss and host, all as non-null strings, with
 * equality over all four. The no-argument constructor passes mask 15, so every field takes its
 * default: ping and jitter "N.A.", packet loss "100" and host empty. Only ping, jitter and packet
 * loss have getters, and host is seen only through equals, hashCode and toString.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PingResult {
    private final String ping;
    private final String jitter;
    private final String packetLoss;
    private final String host;

    public final String getJitter() {
        return this.jitter;
    }

    public final String getPacketLoss() {
        return this.packetLoss;
    }

    public final String getPing() {
        return this.ping;
    }

    /**
     * Each argument is checked for null before any field is assigned, so a failed check never
     * leaves a half-built object.
     */
    public PingResult(String ping, String jitter, String packetLoss, String host) {
        Intrinsics.checkNotNullParameter(ping, "ping");
        Intrinsics.checkNotNullParameter(jitter, "jitter");
        Intrinsics.checkNotNullParameter(packetLoss, "packetLoss");
        Intrinsics.checkNotNullParameter(host, "host");
        this.ping = ping;
        this.jitter = jitter;
        this.packetLoss = packetLoss;
        this.host = host;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public PingResult(String ping, String jitter, String packetLoss, String host, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 15 sets all four bits. A mask of 4 alone would keep the given ping, jitter and host
        // but set packet loss to "100".
        this((mask & 1) != 0 ? "N.A." : ping, (mask & 2) != 0 ? "N.A." : jitter, (mask & 4) != 0 ? "100" : packetLoss, (mask & 8) != 0 ? "" : host);
    }

    public PingResult() {
        this(null, null, null, null, 15, null);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PingResult) {
                PingResult pingResult = (PingResult) o;
                // All four fields must match, host included, so two results with the same figures
                // from different hosts are not equal.
                if (Intrinsics.areEqual(this.ping, pingResult.ping) && Intrinsics.areEqual(this.jitter, pingResult.jitter) && Intrinsics.areEqual(this.packetLoss, pingResult.packetLoss) && Intrinsics.areEqual(this.host, pingResult.host)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String ping = this.ping;
        int hostHash = 0;
        int pingHash = ping != null ? ping.hashCode() : 0;
        String jitter = this.jitter;
        int jitterHash = jitter != null ? jitter.hashCode() : 0;
        String packetLoss = this.packetLoss;
        int packetLossHash = packetLoss != null ? packetLoss.hashCode() : 0;
        // Fields are folded in declaration order, and each step multiplies the running total by
        // 31, giving ((ping*31 + jitter)*31 + packetLoss)*31 + host.
        int partial = ((((pingHash * 31) + jitterHash) * 31) + packetLossHash) * 31;
        String host = this.host;
        if (host != null) {
            hostHash = host.hashCode();
        }
        return partial + hostHash;
    }

    public String toString() {
        return "PingResult(ping=" + this.ping + ", jitter=" + this.jitter + ", packetLoss=" + this.packetLoss + ", host=" + this.host + ")";
    }
}
