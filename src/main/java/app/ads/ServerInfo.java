/*
 * Pairs a server URL with a latency value, with equality by value and Serializable support. The
 * no-argument constructor passes mask 3, so the URL defaults to empty and latency to -1.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class ServerInfo implements Serializable {
    /**
     * Defaults to -1 when no latency is supplied.
     */
    private final long latency;
    private final String url;

    public final long getLatency() {
        return this.latency;
    }

    public final String getUrl() {
        return this.url;
    }

    public ServerInfo(String url, long latency) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.latency = latency;
    }

    public ServerInfo() {
        this(null, 0L, 3, null);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public ServerInfo(String url, long latency, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : url, (mask & 2) != 0 ? -1L : latency);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ServerInfo) {
                ServerInfo serverInfo = (ServerInfo) o;
                // Latency is compared with ==, so the same URL with two different latencies gives
                // two unequal objects.
                if (Intrinsics.areEqual(this.url, serverInfo.url) && this.latency == serverInfo.latency) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String url = this.url;
        // Long.hashCode folds the two 32-bit halves together with XOR, so the default latency of
        // -1 contributes 0 to the hash.
        return ((url != null ? url.hashCode() : 0) * 31) + Long.hashCode(this.latency);
    }

    public String toString() {
        return "ServerInfo(url=" + this.url + ", latency=" + this.latency + ")";
    }
}
