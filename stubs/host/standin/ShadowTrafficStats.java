// The host's traffic counters for the device's TrafficStats (Robolectric's report nothing): this
// machine's real byte counts, summed over its interfaces (/proc/net/dev), loopback included, since
// the app's test traffic to the stand-in server runs over it. Registered in robolectric.properties.
package standin;

import android.net.TrafficStats;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TrafficStats.class)
public class ShadowTrafficStats {

    @Implementation
    protected static long getTotalRxBytes() {
        return total(0);
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return total(8);
    }

    /** Column 0 of an interface's counters is bytes received, column 8 bytes sent. */
    private static long total(int column) {
        try {
            List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
            long sum = 0;
            for (String line : lines.subList(2, lines.size())) {
                String[] counters = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
                sum += Long.parseLong(counters[column]);
            }
            return sum;
        } catch (IOException | RuntimeException e) {
            // Any read or parse failure, as off Linux where the file is absent, gives UNSUPPORTED
            // for the whole total.
            return TrafficStats.UNSUPPORTED;
        }
    }
}
