/*
 * Draws a span's glyph as two chars taken from its source's shared char array, in the source's
 * typeface, and then restores the paint's typeface.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TypefaceDrawer extends GlyphSpan {
    public TypefaceDrawer(GlyphInfo painter) {
        super(painter);
    }

    @Override
    public void draw(
            Canvas c, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        GlyphRegistry config = GlyphRegistry.get();
        // getClass() throws NullPointerException if GlyphRegistry.get() returned null.
        config.getClass();

        GlyphInfo painter = this.glyph;
        Typeface tf = painter.source.typeface;

        Typeface originalTf = paint.getTypeface();
        paint.setTypeface(tf);

        // Each glyph takes two chars in the shared char array.
        int l = painter.index * 2;
        c.drawText(this.glyph.source.chars, l, 2, x, y, paint);

        // The paint is shared with the surrounding text, so its typeface is put back after
        // drawing.
        paint.setTypeface(originalTf);
    }
}
