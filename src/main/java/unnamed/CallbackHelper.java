package unnamed;

import android.content.Intent;

/**
 * Turns an activity result into a scan result.
 */
public interface CallbackHelper {
    ScanResult getScanResultFromIntent(Intent data, int resultCode);

    /**
     * cancelled true means no usable result; when it is false, data can still be null.
     */
    class ScanResult {
        public boolean cancelled;
        public String data;

        public ScanResult(boolean cancelled, String data) {
            this.cancelled = cancelled;
            this.data = data;
        }
    }
}
