package unnamed;

import android.graphics.Typeface;

/**
 * A glyph font: its typeface and the chars that draw each glyph, two per glyph.
 */
public class GlyphSource {
    public Typeface typeface;
    /**
     * Twice as long as the glyph count: glyph i is chars[2i] and chars[2i+1].
     */
    public char[] chars;
}
