/*
 * Lazily created singleton that wraps EventBus.getDefault(), turning a type code and optional text
 * into a BaseEvent and posting it.
 */
package tv.douyu.view.eventbus;

import de.greenrobot.event.EventBus;

/**
 * Posts {@link BaseEvent}s on the default bus.
 */
public class EventBusManager {
    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EventBusManager instance;

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    public void postEvent(int type) {
        EventBus.getDefault().post(new BaseEvent(type));
    }

    public void postEventWithData(int type, String data) {
        EventBus.getDefault().post(new BaseEvent(type, data));
    }
}
