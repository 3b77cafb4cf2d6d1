package unnamed;

import android.app.Activity;
import android.content.Intent;

import br.com.lorvidor.lorvidor.scanner.TicketValidator;

/**
 * Reads the scanned text from the "SCAN_RESULT" extra, the key set by both scanners. A result from
 * the external (zxing) scanner has not been through a parser yet, so it is parsed as a ticket here
 * (a link with "tkt=" or 12 digits; anything else gives no data).
 */
public class CallbackHelperImpl implements CallbackHelper {
    private final AppState activity;

    public CallbackHelperImpl(AppState activity) {
        this.activity = activity;
    }

    @Override
    public ScanResult getScanResultFromIntent(Intent data, int resultCode) {
        // A non-OK result code or a missing intent counts as cancelled.
        if (resultCode != Activity.RESULT_OK || data == null)
            return new ScanResult(true, null);

        String result = data.getStringExtra("SCAN_RESULT");
        // With ZBAR_SCANNER_INTENT set, the built-in scanner has already parsed the text.
        if (result != null && !data.getBooleanExtra("ZBAR_SCANNER_INTENT", false))
            result = TicketValidator.INSTANCE.parse(result);
        // Not cancelled even when data is null, either because the extra was missing or because
        // the text was not a ticket.
        return new ScanResult(false, result);
    }
}
