package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.transition.TransitionValues;

/**
 * Lookups of captured values by view, and of views by id, item id or name.
 */
public class TransitionValuesMaps {

    public final SimpleMap<View, TransitionValues>
            viewValues = new SimpleMap<>();
    public final SparseArray<View> idViews = new SparseArray<View>();
    public final LongKeyArray<View> itemIdViews = new LongKeyArray<>();
    public final SimpleMap<String, View>
            nameViews = new SimpleMap<>();
}
