package via.statemachine.utils;

import java.util.function.Supplier;

/**
 * Resolves a chain of calls that may meet a null on the way: a NullPointerException while resolving counts as no
 * value.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    private static <T> Optional<T> resolve(Supplier<T> resolver) {
        try {
            return Optional.ofNullable(resolver.get());
        } catch (NullPointerException e) {
            return Optional.empty();
        }
    }

    public static <T> T resolveOrNull(Supplier<T> resolver) {
        return resolve(resolver).orElse(null);
    }

    public static <T> T resolveOrElse(Supplier<T> resolver, T defaultValue) {
        return resolve(resolver).orElse(defaultValue);
    }
}
