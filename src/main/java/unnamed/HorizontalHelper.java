/*
 * Maps OrientationSupport's direction-neutral queries onto the horizontal axis of a
 * RecyclerView.LayoutManager. Start and end mean left and right, a measurement means width, and
 * "other" means height. Decorated positions and sizes also include each child's margins from its
 * RecyclerView.LayoutParams.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalHelper extends OrientationSupport {

    public HorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getDecoratedEnd(View view) {
        final RecyclerView.LayoutParams
                params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // For example, a decorated right of 300 and a rightMargin of 8 give 308.
        return mLayoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        final RecyclerView.LayoutParams
                params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // For example, a width of 100 with margins of 8 on each side gives 116.
        return mLayoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        final RecyclerView.LayoutParams
                params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return mLayoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        final RecyclerView.LayoutParams
                params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margin is subtracted because start lies to the left; a decorated left of 20 and a
        // leftMargin of 8 give 12.
        return mLayoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public int getEnd() {
        return mLayoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingRight();
    }

    @Override
    public int getEndPadding() {
        return mLayoutManager.getPaddingRight();
    }

    @Override
    public int getMode() {
        return mLayoutManager.getWidthMode();
    }

    @Override
    public int getModeInOther() {
        return mLayoutManager.getHeightMode();
    }

    @Override
    public int getStartAfterPadding() {
        return mLayoutManager.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        // For example, a width of 1080 with 16 pixels of padding on each side gives 1048.
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingLeft()
                - mLayoutManager.getPaddingRight();
    }

    @Override
    public int getViewEnd(View view) {
        // The bounding box includes decoration insets and any view transform. mTmpRect is shared
        // scratch space, so read its result before the next call overwrites it.
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.right;
    }

    @Override
    public int getViewStart(View view) {
        mLayoutManager.getTransformedBoundingBox(view, true, mTmpRect);
        return mTmpRect.left;
    }

    @Override
    public void offsetChildren(int amount) {
        // A positive amount moves every child toward the right by that many pixels.
        mLayoutManager.offsetChildrenHorizontal(amount);
    }
}
