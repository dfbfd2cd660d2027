/*
 * Carries a finished ping's result from the test service to its subscribers.
 */
package app.events;

import app.ads.PingResult;

public class PingFinishEvent {
    private final PingResult result;

    public PingFinishEvent(PingResult result) {
        this.result = result;
    }

    public PingResult getResult() {
        return result;
    }
}
