package unnamed;

/**
 * Implemented by screens that start the scanner; AppState hands them each scanned text.
 */
public interface ScannerCallback {
    /**
     * requestCode is the one the scanner was started with, so a screen can tell its scans apart.
     */
    void handleScanResult(String data, int requestCode);
}
