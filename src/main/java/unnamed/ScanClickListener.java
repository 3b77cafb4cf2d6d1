package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarCartao;
import br.com.lorvidor.rd.android.scanner.ZBarScannerActivity;

import net.sourceforge.zbar.Symbol;

/**
 * Scan button of CartoesDebitoAdicionarCartao. Without the camera permission it asks for it (the
 * screen repeats the click when it is granted). Otherwise it disables the button and opens the
 * scanner; the number comes back through AppState.onActivityResult, which also re-enables the
 * button in the screen's override.
 */
public class ScanClickListener implements View.OnClickListener {

    public final CartoesDebitoAdicionarCartao activity;

    /**
     * The activity is needed for the permission check, the button, its strings and its request
     * code.
     */
    public ScanClickListener(CartoesDebitoAdicionarCartao activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without the camera permission only the request is made; the screen repeats the click
        // once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    ActivityUtils.ACTIVITY_CAMERA_PERMISSIONS);
            return;
        }

        // Disabled before the scanner opens so a second tap cannot start another one; the result
        // path enables it again.
        activity.scanButton.setEnabled(false);

        Intent intent = new Intent(activity, ZBarScannerActivity.class);
        // Only interleaved 2 of 5 and Code 128 symbols are decoded.
        intent.putExtra("SCAN_MODES", new int[]{Symbol.I25, Symbol.CODE128});
        intent.putExtra("TEXTO_ESCANER", activity.getString(R.string.escanear_cartao));
        activity.startActivityForResult(intent, activity.getRequestCode());
    }
}
