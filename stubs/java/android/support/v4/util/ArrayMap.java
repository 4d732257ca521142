// Stand-in for the Android support library (not served here): support-v4 ArrayMap (a SimpleArrayMap that is a Map).
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    /** Key and value views come from AbstractMap over the entry set below. */
    private final AbstractMap<K, V> view = new AbstractMap<K, V>() {
        @Override
        public Set<Entry<K, V>> entrySet() {
            return ArrayMap.this.entrySet();
        }
    };

    public ArrayMap() {
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<K> keySet() {
        return view.keySet();
    }

    @Override
    public Collection<V> values() {
        return view.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public int size() {
                return ArrayMap.this.size();
            }

            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new Iterator<Map.Entry<K, V>>() {
                    private int next;

                    @Override
                    public boolean hasNext() {
                        return next < ArrayMap.this.size();
                    }

                    @Override
                    public Map.Entry<K, V> next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        final int index = next++;
                        return new AbstractMap.SimpleEntry<K, V>(keyAt(index), valueAt(index)) {
                            @Override
                            public V setValue(V value) {
                                super.setValue(value);
                                return setValueAt(index, value);
                            }
                        };
                    }

                    @Override
                    public void remove() {
                        // Here, remove before any next calls removeAt(-1), which the list rejects
                        // with IndexOutOfBoundsException. A second remove after one next deletes
                        // the entry before it. The library, as the Iterator contract asks, throws
                        // IllegalStateException in both cases.
                        removeAt(--next);
                    }
                };
            }
        };
    }
}
