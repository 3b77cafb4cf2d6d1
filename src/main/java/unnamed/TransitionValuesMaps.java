/*
 * Holds the lookups filled when transition values are captured: values per view, and views by view
 * id, by long item id and by name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

public class TransitionValuesMaps {

    public final ArrayMap<View, TransitionValues>
            viewValues = new ArrayMap<>();
    public final SparseArray<View> idViews = new SparseArray<View>();
    public final LongSparseArray<View> itemIdViews = new LongSparseArray<>();
    public final ArrayMap<String, View>
            nameViews = new ArrayMap<>();
}
