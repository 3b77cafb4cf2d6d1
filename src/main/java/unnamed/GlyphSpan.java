/*
 * Subclasses do the drawing; the width is measured here.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * A span that replaces its text with one glyph.
 */
public abstract class GlyphSpan extends ReplacementSpan {
    public final GlyphInfo glyph;

    public GlyphSpan(GlyphInfo glyph) {
        this.glyph = glyph;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Glyph n takes chars 2n and 2n+1 of its source, so index 3 measures chars 6 and 7 with
        // the given paint; fm is left unchanged.
        return (int) paint.measureText(glyph.source.chars, glyph.index * 2, 2);
    }
}
