/*
 * A size-bounded map that keeps the most recently accessed entries and passes every evicted,
 * replaced or cleared entry to the entryRemoved hook. All public methods synchronize on the cache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {

    private LinkedHashMap<K, V> map;

    private static final float LOAD_FACTOR = 0.75f;

    private int maxSize;

    public LruCache(final int cacheSize) {
        this.maxSize = cacheSize;
        // Access-ordered map, sized so it does not rehash at full capacity
        int hashTableCapacity = (int) Math.ceil(cacheSize / LOAD_FACTOR) + 1;
        map = new LinkedHashMap<K, V>(hashTableCapacity, LOAD_FACTOR, true) {

            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // This runs after each insert; once the size exceeds maxSize, the least recently
                // accessed entry is reported and dropped, one per put.
                boolean overSize = size() > maxSize;
                if (overSize) entryRemoved(eldest.getKey(), eldest.getValue());
                return overSize;
            }
        };
    }

    public synchronized V get(K key) {
        // With access ordering, a get also makes the key the most recently used.
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        V o = map.put(key, value);
        // Overwriting a key reports the old value as removed; the key itself stays in the cache.
        if (o != null) entryRemoved(key, o);
    }

    public synchronized void clear() {
        for (Map.Entry<K, V> o : map.entrySet()) {
            entryRemoved(o.getKey(), o.getValue());
        }
        map.clear();
    }

    public synchronized int usedEntries() {
        return map.size();
    }

    /**
     * The hook does nothing by default; when the public methods call it, the cache lock is already
     * held.
     */
    protected void entryRemoved(K key, V value) {}

    public synchronized Collection<Map.Entry<K, V>> getAll() {
        // Returns a snapshot copy, so callers can iterate over it without holding the lock.
        return new ArrayList<Map.Entry<K, V>>(map.entrySet());
    }
}
