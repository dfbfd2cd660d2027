/*
 * Immutable public fields, set once in the constructor and read directly.
 */
package app.events;

/** One window's average speed (kbit/s) of a task (1 download, 2 upload). */
public class SpeedSampleEvent {
    public final double speed;
    public final int task;

    public SpeedSampleEvent(double speed, int task) {
        this.speed = speed;
        this.task = task;
    }
}
