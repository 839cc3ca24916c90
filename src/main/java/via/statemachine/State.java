package via.statemachine;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * A state of a {@link StateMachine}. The class of a state tells what the machine is doing, its payload carries the
 * data of that moment. States are made by {@link StateMachine#buildState(Builder)} from a {@link Builder}, with the
 * no-argument constructor of their class.
 *
 * @param <P> type of the payload the state carries
 */
public abstract class State<P> {

    private P payload;

    public P getPayload() {
        return payload;
    }

    public P getStatePayload() {
        return payload;
    }

    @SuppressWarnings("unchecked")
    void setPayload(Object payload) {
        this.payload = (P) payload;
    }

    /**
     * The payload class this state's class declares through its type argument, e.g. ProposalStatePayload for a
     * class extending State&lt;ProposalStatePayload&gt;. Object when it can't be told.
     */
    public Class<?> getPayloadClassType() {
        Class<?> type = getClass();
        while (type != null && type != State.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof TypeVariable && type == getClass()) {
                    Type bound = ((TypeVariable<?>) argument).getBounds()[0];
                    if (bound instanceof Class) {
                        return (Class<?>) bound;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return Object.class;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static <S extends State> Builder<S> builder(Class<S> stateClass) {
        return new Builder<>(stateClass);
    }

    /**
     * Describes the state to build: its class, its payload, and whether the payload of the last state of that class
     * is taken when no payload is given.
     */
    public static class Builder<S extends State> {

        private final Class<S> stateClass;
        private Object payload;
        private boolean reuseLastState;

        Builder(Class<S> stateClass) {
            this.stateClass = stateClass;
        }

        public Builder<S> setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public Builder<S> setReuseLastState(boolean reuseLastState) {
            this.reuseLastState = reuseLastState;
            return this;
        }

        Class<S> getStateClass() {
            return stateClass;
        }

        Object getPayload() {
            return payload;
        }

        boolean isReuseLastState() {
            return reuseLastState;
        }
    }
}
