/*
 * Wraps one RecyclerView layout manager, fixed at construction, for subclasses to measure against.
 * Every abstract method returns a position, size, padding or mode for the subclass's axis, and
 * offsetChildren takes an amount to move by. Callers can therefore query an axis without branching
 * on orientation.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps a layout manager's start, end and size to one axis; subclasses pick the axis.
 */
public abstract class OrientationSupport {
    public final RecyclerView.LayoutManager mLayoutManager;
    public final Rect mTmpRect = new Rect();

    /**
     * Subclasses read the layout manager through mLayoutManager; it cannot be replaced later.
     */
    public OrientationSupport(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getViewEnd(View view);

    public abstract int getViewStart(View view);

    public abstract void offsetChildren(int amount);
}
