package unnamed;

import java.io.Serializable;

/**
 * Turns an accepted scanned code into the value returned as SCAN_RESULT. It reaches
 * ZBarScannerActivity as a Serializable extra (ExtraKey.VALUE_PARSER).
 */
public interface ResultParser extends Serializable {

    /**
     * Implementations must keep every field serializable, or the extra cannot be passed.
     */
    String parse(String result);
}
