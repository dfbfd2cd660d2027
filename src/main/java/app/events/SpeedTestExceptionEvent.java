/*
 * Wraps an AppException so a subscriber can read it through getException.
 */
package app.events;

import com.ixnebex.netpulse.utils.AppException;

public class SpeedTestExceptionEvent {
    private final AppException exception;

    public SpeedTestExceptionEvent(AppException exception) {
        this.exception = exception;
    }

    public AppException getException() {
        return exception;
    }
}
