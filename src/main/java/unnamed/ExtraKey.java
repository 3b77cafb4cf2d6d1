package unnamed;

/**
 * Intent extra names read by ZBarScannerActivity.
 */
public enum ExtraKey {
    SCAN_DIGITS("SCAN_DIGITS"),
    VALUE_VALIDADOR("VALUE_VALIDADOR"),
    VALUE_PARSER("VALUE_PARSER");

    /**
     * Same text as the constant's name; this is the key the extra is stored under.
     */
    public final String value;

    ExtraKey(String value) {
        this.value = value;
    }
}
