package unnamed;

import androidx.collection.ArrayMap;

/**
 * A compact map: androidx.collection's ArrayMap.
 */
public class SimpleMap<K, V> extends ArrayMap<K, V> {
}
