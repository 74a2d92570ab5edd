/*
 * Reads a LinkedHashMap by insertion position. getEntryAt walks entrySet from the start, so a
 * lookup takes up to i steps. A negative or too-large index gives null, which getValueAt passes
 * on.
 */
package com.jalnetor.maubinh.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> {
    public V getValueAt(int i) {
        Map.Entry<K, V> entry;
        if ((entry = getEntryAt(i)) == null)
            return null;
        else
            return entry.getValue();
    }

    public Map.Entry<K, V> getEntryAt(int i) {
        int j = 0;

        for (Map.Entry<K, V> entry : entrySet()) {
            if (j++ == i)
                return entry;
        }

        return null;
    }
}
