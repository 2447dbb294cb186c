/*
 * Access order on the LinkedHashMap moves a group to the end on every get and put, so removeLast
 * starts at the least recently used group. Within a group, values come out last in, first out.
 * Only the first key put for a group is stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds several values under each key, in groups ordered by use; removeLast takes from the least
 * recently used group. A key that is not kept as a group's key is offered back to its pool.
 */
class GroupedMap<K extends Poolable, V> {
    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    public void put(K key, V value) {
        List<V> values = groups.get(key);
        if (values == null) {
            values = new ArrayList<>();
            groups.put(key, values);
        } else {
            key.offer();
        }
        values.add(value);
    }

    public V get(K key) {
        List<V> values = groups.get(key);
        // Offered even when nothing is found, so the caller must not use key after get.
        key.offer();
        return values == null || values.isEmpty() ? null : values.remove(values.size() - 1);
    }

    public V removeLast() {
        Iterator<Map.Entry<K, List<V>>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, List<V>> group = it.next();
            List<V> values = group.getValue();
            V last = values.isEmpty() ? null : values.remove(values.size() - 1);
            // Groups that get emptied earlier are also dropped here without returning a value, and
            // the loop moves on to the next group.
            if (values.isEmpty()) {
                it.remove();
                group.getKey().offer();
            }
            if (last != null) {
                return last;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedMap( ");
        for (Map.Entry<K, List<V>> group : groups.entrySet()) {
            // Each group prints as its key and its value count, e.g. {key:2}.
            sb.append('{').append(group.getKey()).append(':').append(group.getValue().size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
