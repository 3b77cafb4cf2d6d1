package unnamed;

import java.io.Serializable;

/**
 * Accepts or rejects a scanned code. It reaches ZBarScannerActivity as a Serializable extra
 * (ExtraKey.VALUE_VALIDADOR).
 */
public interface ResultValidator extends Serializable {

    /**
     * Implementations must keep every field serializable, or the extra cannot be passed.
     */
    boolean validate(String result);
}
