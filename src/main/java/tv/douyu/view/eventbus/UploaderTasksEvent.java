/*
 * Subscribers read the public type field to tell what kind of change happened.
 */
package tv.douyu.view.eventbus;

/**
 * The video upload tasks changed (type 1: a task was added or finished).
 */
public class UploaderTasksEvent {
    public int type;

    public UploaderTasksEvent(int type) {
        this.type = type;
    }
}
