/*
 * Orders URL–latency pairs by ascending latency; equal latencies compare as equal.
 */
package com.ixnebex.netpulse.services

class ServerLatencyComparator : Comparator<Pair<String, Long>> {
    override fun compare(a: Pair<String, Long>, b: Pair<String, Long>): Int {
        return compareValues(a.second, b.second)
    }
}
