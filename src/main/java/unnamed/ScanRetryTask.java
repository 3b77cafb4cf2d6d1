package unnamed;

import java.util.TimerTask;

import br.com.lorvidor.rd.android.scanner.ZBarScannerActivity;

/**
 * Runs a second after a frame without a usable symbol: clears the drawn bounds on the UI thread
 * and frees the activity's slot so the next miss can schedule another one.
 */
public class ScanRetryTask extends TimerTask {

    public final ZBarScannerActivity activity;

    public ScanRetryTask(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The timer runs this on its own thread, and views may only be touched on the UI thread,
        // so the work is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.boundsView.setImageBitmap(null);
                activity.scanRetryTask = null;
            }
        });
    }
}
