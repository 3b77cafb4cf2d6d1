package unnamed;

/**
 * Number parsing for text typed in fields.
 */
public final class ParserUtils {
    private ParserUtils() {}

    /**
     * The text as a number; empty or non-numeric text gives 0.
     */
    public static long parseLong(CharSequence text) {
        try {
            // Surrounding spaces are ignored; a value outside the long range gives 0 too. A null
            // text throws.
            return Long.parseLong(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
