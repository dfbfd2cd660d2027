/*
 * Immutable, set once in the constructor; speed here is in Mbps, while SpeedSampleEvent carries
 * kbit/s.
 */
package app.events;

/** The highest speed so far (Mbps) of a task (1 download, 2 upload). */
public class TopSpeedEvent {
    private final double speed;
    private final int task;

    public TopSpeedEvent(double speed, int task) {
        this.speed = speed;
        this.task = task;
    }

    public double getSpeed() {
        return speed;
    }

    public int getTask() {
        return task;
    }
}
