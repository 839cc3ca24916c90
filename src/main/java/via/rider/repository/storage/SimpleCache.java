package via.rider.repository.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain in-memory cache, kept for the life of its owner.
 */
public class SimpleCache<K, V> {

    private final Map<K, V> values = new HashMap<>();

    public V get(K key) {
        return values.get(key);
    }

    public void put(K key, V value) {
        values.put(key, value);
    }
}
