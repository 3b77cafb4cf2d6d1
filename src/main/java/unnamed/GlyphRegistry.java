/*
 * Holds no state; get always returns the same eagerly created INSTANCE.
 */
package unnamed;

/**
 * The app-wide glyph registry.
 */
public class GlyphRegistry {
    public static final GlyphRegistry INSTANCE = new GlyphRegistry();

    public static GlyphRegistry get() {
        return INSTANCE;
    }
}
