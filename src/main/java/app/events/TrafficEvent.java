package app.events;

public class TrafficEvent {
    public final long bytes;

    public TrafficEvent(long bytes) {
        this.bytes = bytes;
    }
}
