/*
 * Immutable; a subscriber loads the saved row by this id instead of receiving the result in the
 * event.
 */
package app.events;

/** The test's result was saved: the id of its speed_test row. */
public class SpeedTestFinishEvent {
    private final long speedTestId;

    public SpeedTestFinishEvent(long speedTestId) {
        this.speedTestId = speedTestId;
    }

    public long getSpeedTestId() {
        return speedTestId;
    }
}
