package com.i3q.i3qbike.utils;

import java.util.HashMap;

/**
 * Request body map. A null value is left out (and removes the key), because Retrofit's
 * FieldMap rejects null values.
 */
public class MyHashMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (value == null) {
            // This returns the old value, as HashMap.put does, and the key ends up absent.
            return remove(key);
        }
        return super.put(key, value);
    }
}
