/*
 * One shared EventBus, the library's default, with plain and sticky posting; subscribers register
 * on instance.
 */
package app.events

import org.greenrobot.eventbus.EventBus

/** The app's event bus: the test service posts, the test screen subscribes. */
object EventBusManager {
    val instance: EventBus = EventBus.getDefault()

    fun post(event: Any) {
        instance.post(event)
    }

    /** Kept for a subscriber that registers later (the screen may come back after the test). */
    fun postSticky(event: Any) {
        // EventBus keeps one sticky event per class, so a new one replaces the last.
        instance.postSticky(event)
    }
}
