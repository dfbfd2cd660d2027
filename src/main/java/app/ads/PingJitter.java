/*
 * Holds a ping and a jitter reading as two non-null strings, and compares, hashes and prints them
 * by value. The no-argument constructor goes through the mask constructor with mask 3, so both
 * values become "N.A.". The two-argument constructor takes the caller's values and rejects null.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PingJitter {
    private final String ping;
    private final String jitter;

    public final String getJitter() {
        return this.jitter;
    }

    public final String getPing() {
        return this.ping;
    }

    public PingJitter(String ping, String jitter) {
        Intrinsics.checkNotNullParameter(ping, "ping");
        Intrinsics.checkNotNullParameter(jitter, "jitter");
        this.ping = ping;
        this.jitter = jitter;
    }

    public PingJitter() {
        this(null, null, 3, null);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public PingJitter(String ping, String jitter, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "N.A." : ping, (mask & 2) != 0 ? "N.A." : jitter);
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once. Otherwise, only another PingJitter whose ping
        // and jitter strings both match is equal.
        if (this != o) {
            if (o instanceof PingJitter) {
                PingJitter pingJitter = (PingJitter) o;
                if (Intrinsics.areEqual(this.ping, pingJitter.ping) && Intrinsics.areEqual(this.jitter, pingJitter.jitter)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String ping = this.ping;
        int jitterHash = 0;
        int pingHash = ping != null ? ping.hashCode() : 0;
        String jitter = this.jitter;
        if (jitter != null) {
            jitterHash = jitter.hashCode();
        }
        // Ping is multiplied by 31 before jitter is added, so swapped values usually hash
        // differently: hashes 1 and 2 give 33, while 2 and 1 give 63.
        return jitterHash + (pingHash * 31);
    }

    public String toString() {
        return "PingJitter(ping=" + this.ping + ", jitter=" + this.jitter + ")";
    }
}
