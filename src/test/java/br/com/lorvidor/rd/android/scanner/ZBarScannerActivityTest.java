/*
 * Robolectric tests of ZBarScannerActivity fed synthetic camera frames. Each test starts the
 * scanner with camera permission and TicketValidator as both validator and parser, draws a barcode
 * with ZXing into a greyscale buffer the size of the camera's preview, and passes it straight to
 * onPreviewFrame. The checks then show whether the activity finished with a result or kept
 * scanning.
 */
package br.com.lorvidor.rd.android.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import br.com.lorvidor.lorvidor.scanner.TicketValidator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import net.sourceforge.zbar.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import unnamed.ExtraKey;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZBarScannerActivityTest {

    /** Starts the scanner as a ticket screen would: 12 digits, TicketValidator as validator and parser. */
    private ZBarScannerActivity startTicketScanner(int... modes) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, since the first test expects the camera opened on resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, ZBarScannerActivity.class)
                .putExtra("SCAN_MODES", modes)
                .putExtra(ExtraKey.VALUE_VALIDADOR.value, TicketValidator.INSTANCE)
                .putExtra(ExtraKey.VALUE_PARSER.value, TicketValidator.INSTANCE);
        return Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();
    }

    /** A Y800 (greyscale) preview frame of the camera's preview size with the code drawn in its middle. */
    private static byte[] frame(Camera camera, String text, BarcodeFormat format, int codeWidth, int codeHeight)
            throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Y800 stores one luminance byte per pixel, so the buffer is width times height bytes with
        // no colour planes.
        byte[] frame = new byte[size.width * size.height];
        // Starts all white; a null text returns this blank frame.
        Arrays.fill(frame, (byte) 0xFF);
        if (text == null) {
            return frame;
        }
        BitMatrix code = new MultiFormatWriter().encode(text, format, codeWidth, codeHeight);
        // Centres the code: with a 640-pixel-wide preview and a 560-wide ITF code, left would be
        // (640 - 560) / 2 = 40.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Row-major index: row top + y times the row width, plus column left + x; set
                    // bits become black.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    private static void assertScanResult(ZBarScannerActivity activity, String expected, int type) {
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(expected, result.getStringExtra("SCAN_RESULT"));
        assertEquals(type, result.getIntExtra("SCAN_RESULT_TYPE", -1));
        // The default false makes a missing ZBAR_SCANNER_INTENT flag fail.
        assertTrue(result.getBooleanExtra("ZBAR_SCANNER_INTENT", false));
    }

    @Test
    public void itfTicketInPreviewFrameFinishesWithScanResult() throws Exception {
        ZBarScannerActivity activity = startTicketScanner(Symbol.I25);
        assertNotNull("camera opened on resume", activity.camera);

        // A 12-digit ITF code read with only I25 enabled; the result keeps the symbol type.
        activity.onPreviewFrame(frame(activity.camera, "123456789012", BarcodeFormat.ITF, 560, 160), activity.camera);

        assertScanResult(activity, "123456789012", Symbol.I25);
    }

    @Test
    public void qrLinkIsParsedToTicketNumber() throws Exception {
        ZBarScannerActivity activity = startTicketScanner(Symbol.QRCODE);

        // The parser takes the ticket number from the tkt query parameter, so the result is
        // 987654321098, not the whole link.
        activity.onPreviewFrame(frame(activity.camera, "https://t.example/p?x=1&tkt=987654321098",
                BarcodeFormat.QR_CODE, 300, 300), activity.camera);

        assertScanResult(activity, "987654321098", Symbol.QRCODE);
    }

    @Test
    public void codeRejectedByValidatorKeepsScanning() throws Exception {
        ZBarScannerActivity activity = startTicketScanner(Symbol.CODE128);

        // Read fine, but neither 12 digits nor a link with tkt.
        activity.onPreviewFrame(frame(activity.camera, "TKT-12345", BarcodeFormat.CODE_128, 400, 160), activity.camera);

        assertFalse(activity.isFinishing());
        // A link carrying the number under another parameter name is refused; only tkt counts.
        assertFalse(TicketValidator.INSTANCE.validate("https://t.example/p?numeroTicket=123456789012"));

        // with check digits on, a one-character code cannot hold them and is passed over
        Intent crc = new Intent(activity.getIntent()).putExtra("VALIDAR_CRC", true);
        ZBarScannerActivity checked = Robolectric.buildActivity(ZBarScannerActivity.class, crc).setup().get();
        checked.onPreviewFrame(frame(checked.camera, "7", BarcodeFormat.CODE_128, 200, 160), checked.camera);
        assertFalse(checked.isFinishing());
    }

    @Test
    public void disabledSymbologyIsNotReadAndSchedulesRetry() throws Exception {
        ZBarScannerActivity activity = startTicketScanner(Symbol.QRCODE);

        // An ITF frame while only QR is enabled is not decoded.
        activity.onPreviewFrame(frame(activity.camera, "123456789012", BarcodeFormat.ITF, 560, 160), activity.camera);

        assertFalse(activity.isFinishing());
        // Instead of finishing, the activity has a retry scheduled.
        assertNotNull(activity.scanRetryTask);
    }
}
