package via.statemachine;

/**
 * Something that happened, sent to a {@link StateMachine}. Each subclass names one event and fixes the type of its
 * payload. Events are made with their no-argument constructor, usually through {@link Builder}.
 *
 * @param <P> type of the payload the event carries
 */
public abstract class Event<P> {

    private P payload;

    public P getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{payload=" + payload + "}";
    }

    /**
     * Builds an event of the given class with an optional payload.
     */
    public static class Builder {

        private final Class<? extends Event> eventClass;
        private Object payload;

        public Builder(Class<? extends Event> eventClass) {
            this.eventClass = eventClass;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Event build() {
            Event event;
            try {
                event = eventClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create event " + eventClass.getName(), e);
            }
            event.payload = payload;
            return event;
        }
    }
}
