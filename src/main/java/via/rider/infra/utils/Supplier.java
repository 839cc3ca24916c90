package via.rider.infra.utils;

/**
 * Supplies a value when asked.
 */
public interface Supplier<T> {
    T get();
}
