package unnamed;

/**
 * One glyph: its font and its index there.
 */
public class GlyphInfo {
    public GlyphSource source;
    /**
     * Counts glyphs, not chars: the glyph's chars start at index * 2 in source.chars.
     */
    public int index;
}
