package unnamed;

import androidx.collection.LongSparseArray;

/**
 * A map from long keys: androidx.collection's LongSparseArray.
 */
public class LongKeyArray<V> extends LongSparseArray<V> {
}
