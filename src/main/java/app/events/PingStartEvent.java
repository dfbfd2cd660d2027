/*
 * Carries no data; the class alone is the signal to subscribers.
 */
package app.events;

public class PingStartEvent {
}
