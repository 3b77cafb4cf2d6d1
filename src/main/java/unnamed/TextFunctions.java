package unnamed;

/**
 * Text helpers for matches.
 */
public final class TextFunctions {

    /**
     * The matched part of the text, e.g. "abcd" with match 1..2 gives "bc".
     */
    public static String textOf(CharSequence text, TextMatch match) {
        return text.subSequence(match.start, match.endInclusive + 1).toString();
    }
}
