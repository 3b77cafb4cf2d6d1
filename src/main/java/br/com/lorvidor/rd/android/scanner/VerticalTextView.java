/*
 * Shows a TextView's text turned a quarter turn: onMeasure swaps the two axes and onDraw rotates
 * the canvas, in a direction fixed once by the constructor, before painting the normal text
 * layout.
 */
package br.com.lorvidor.rd.android.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    public final boolean clockwise;

    public VerticalTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        final int gravity = getGravity();
        // Bottom gravity draws the text counter-clockwise, laid out from the top
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            this.clockwise = false;
        } else {
            // otherwise, we are rotating clockwise by default
            this.clockwise = true;
        }

    }

    @Override
    public void onDraw(final Canvas canvas) {

        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();
        if (this.clockwise) {
            // Clockwise shifts the origin to the right edge and turns 90 degrees, so text runs
            // down from the top right; the other branch runs it up from the bottom left.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measuring with swapped specs, then swapping the results, turns a 100 by 30 text
        // measurement into a 30 by 100 view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

}
