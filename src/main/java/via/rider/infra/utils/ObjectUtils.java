package via.rider.infra.utils;

/**
 * Resolves a chain of calls that may hit a null on the way: a NullPointerException while
 * resolving counts as no value.
 */
public class ObjectUtils {

    public static <T> Optional<T> resolve(Supplier<T> resolver) {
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
