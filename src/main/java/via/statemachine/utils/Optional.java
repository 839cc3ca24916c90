/*
 * Holds a value that may be absent: ofNullable turns null into the single shared empty instance,
 * and orElse answers the held value or else the given fallback.
 */
package via.statemachine.utils;

/**
 * A value that may be absent.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
