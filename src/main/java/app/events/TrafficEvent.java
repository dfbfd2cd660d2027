/*
 * Immutable; only the time travels here, not the sampled speed.
 */
package app.events;

/** When a second's speed sample was taken (ms). */
public class TrafficEvent {
    public final long timestamp;

    public TrafficEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
