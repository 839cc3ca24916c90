package via.rider.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * BusProvider backed by the default greenrobot EventBus. Registering an object without
 * subscriber methods throws EventBusException.
 */
public class EventBusImpl implements BusProvider {

    private final EventBus eventBus = EventBus.getDefault();

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }
}
