// Stand-in for the Android support library (not served here): support-v4 SimpleArrayMap (index-addressable map).
package android.support.v4.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/** Keys and values in insertion order, found by equals(); small maps only. */
public class SimpleArrayMap<K, V> {
    /**
     * Indexes here follow insertion order and close up on removal, and lookups are a linear
     * equals() scan. The library keeps its arrays sorted by key hash code, so keyAt and valueAt
     * order differs between the two.
     */
    final ArrayList<K> keys = new ArrayList<>();
    final ArrayList<V> values = new ArrayList<>();

    public SimpleArrayMap() {
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    public V get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V setValueAt(int index, V value) {
        return values.set(index, value);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public int size() {
        return keys.size();
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        for (int i = 0; i < array.size(); i++) {
            put(array.keyAt(i), array.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : removeAt(index);
    }

    public V removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    /** Equal to another SimpleArrayMap or Map holding the same pairs, in any order. */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        int size = size();
        if (object instanceof SimpleArrayMap) {
            SimpleArrayMap<?, ?> map = (SimpleArrayMap<?, ?>) object;
            if (map.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                int other = map.indexOfKey(keys.get(i));
                if (other < 0 || !Objects.equals(values.get(i), map.valueAt(other))) {
                    return false;
                }
            }
            return true;
        }
        if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            if (map.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                K key = keys.get(i);
                if (!map.containsKey(key) || !Objects.equals(values.get(i), map.get(key))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** The Map contract: the sum of key hash xor value hash over all pairs. */
    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size(); i++) {
            result += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < size(); i++) {
            builder.append(i > 0 ? ", " : "").append(keys.get(i)).append('=').append(values.get(i));
        }
        return builder.append('}').toString();
    }
}
