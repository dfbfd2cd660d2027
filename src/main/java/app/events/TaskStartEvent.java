/*
 * Immutable carrier of a task number, set once in the constructor.
 */
package app.events;

/** task: 1 download, 2 upload. */
public class TaskStartEvent {
    private final int task;

    public TaskStartEvent(int task) {
        this.task = task;
    }

    public int getTask() {
        return task;
    }
}
