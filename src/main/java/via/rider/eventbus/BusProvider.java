package via.rider.eventbus;

/**
 * The app's event bus: subscribers register themselves and receive the events posted to it.
 */
public interface BusProvider {

    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(Object event);
}
