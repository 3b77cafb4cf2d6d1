package unnamed;

import android.widget.TextView;

/**
 * String building and hashing for the request keys.
 */
public final class StringHelper {
    private StringHelper() {}

    /**
     * Hex digest of input followed by the app's client secret.
     */
    public static String hash(App app, CharSequence input, String alg) {
        // The secret goes after the input; swapping the order would change every digest.
        return ActivityUtils.stringHash(input.toString() + app.getPass(), alg);
    }

    public static StringBuilder join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts)
            builder.append(part);
        return builder;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String buildUrl(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Number of characters typed in the field; 0 means empty.
     */
    public static int lengthOf(TextView view) {
        // The text is not trimmed, so a single space counts as 1.
        return view.getText().length();
    }
}
