/*
 * Scans barcodes from the camera preview with ZBar and returns the first accepted value as this
 * activity's result. onCreate reads scan options from the intent, onResume obtains camera
 * permission and opens the camera, onPause releases it, and each preview frame reaches
 * onPreviewFrame, which decodes it as a gray image. A decoded symbol must pass the length list,
 * the optional check-digit test and the optional validator, then is optionally parsed and returned
 * before the activity finishes. drawBounds outlines each symbol found; frames with nothing found
 * schedule a ScanRetryTask on the shared Timer, at most one pending at a time.
 */
package br.com.lorvidor.rd.android.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import unnamed.CameraPreviewView;
import unnamed.CameraPreviewView2;
import unnamed.ExtraKey;
import unnamed.ResultParser;
import unnamed.ResultValidator;
import unnamed.ScanRetryTask;

public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback {

    static {
        // Loaded once per class load, before any scanner image is processed.
        // A host without the native library (the JVM under Robolectric) goes on without it.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Asks for autofocus again while a camera is open; onPause sets the field to null, which stops
     * the loop, and any exception from the call is dropped.
     */
    public Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Every focus result, success or failure, posts autoFocusRunnable one second later, so the two
     * keep the camera refocusing in a loop through the handler created in onCreate.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    public ImageScanner scanner;

    public Camera camera;

    public CameraPreview cameraPreview;

    public FrameLayout previewContainer;

    public Handler handler;

    /**
     * Allowed result lengths from the intent; null accepts any length.
     */
    public int[] scanDigits;

    /**
     * Selects camera 1 instead of 0 and mirrors the x coordinates drawBounds uses.
     */
    public boolean secondaryCamera;

    public boolean scanning;

    public ImageView boundsView;

    public Timer timer = new Timer();

    /**
     * The pending retry task, if any; it is cancelled and cleared once a symbol with bounds is
     * drawn.
     */
    public TimerTask scanRetryTask;

    public boolean validateCrc;

    public ResultValidator validator;

    public ResultParser parser;

    /**
     * Draws onto a bitmap the size of the preview, so the box is in preview pixels. A null symbol
     * or one without bounds only schedules a retry one second out, unless one is already pending.
     */
    public final void drawBounds(Symbol symbol, Camera.Size previewSize) {

        if (boundsView == null) {
            boundsView = (ImageView) findViewById(R.id.bounds);
        }

        ImageView boundsRef = this.boundsView;

        if (symbol == null) {
            if (scanRetryTask == null) {
                scanRetryTask = new ScanRetryTask(this);
                timer.schedule(scanRetryTask, 1000);
            }
            return;
        }

        int[] bounds = symbol.getBounds();
        if (bounds == null) {
            if (scanRetryTask == null) {
                scanRetryTask = new ScanRetryTask(this);
                timer.schedule(scanRetryTask, 1000);
            }
            return;
        }

        if (scanRetryTask != null) {
            scanRetryTask.cancel();
            scanRetryTask = null;
        }

        // A new transparent bitmap each call replaces the previous overlay, so only the latest box
        // shows.
        Bitmap bm = Bitmap.createBitmap(previewSize.width, previewSize.height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        boundsRef.setImageBitmap(bm);


        Paint paintLine = new Paint();
        paintLine.setColor(0xFF00FF00);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2);

        // Bounds are x, y, width, height: {100, 50, 200, 40} gives a box from (100, 50) to (300,
        // 90).
        int startX = bounds[0];
        int startY = bounds[1];
        int stopX = bounds[0] + bounds[2];
        int stopY = bounds[1] + bounds[3];

        // Correção espelhamento câmera secundária
        if (secondaryCamera) {
            // With a 640-pixel-wide preview the box above becomes startX 540 and stopX 340.
            startX = previewSize.width - startX;
            stopX = previewSize.width - stopX;
        }
        canvas.drawRect(startX, startY, stopX, stopY, paintLine);


        Paint paintText = new Paint();
        paintText.setColor(0xFF00FF00);
        paintText.setTextSize(16);

        canvas.save();
        // Turning -90 degrees about the box's bottom-left corner makes the text read upward, with
        // its baseline 4 pixels left of the box's left edge.
        canvas.rotate(-90, startX, stopY);

        canvas.drawText(symbol.getData(), startX, stopY - 4, paintText);
        canvas.restore();
    }

    public final void startCamera() {
        try {
            // Camera 1 when secondary, else 0. If open fails (the camera is busy or missing), the
            // user is told and the scanner closes, as no preview can start.
            int cameraId = secondaryCamera ? 1 : 0;
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            Toast.makeText(this, R.string.camera_indisponivel, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        cameraPreview.setCamera(camera);
        // Removing all views first matters because the same preview view is re-added on each
        // resume, and a view can only have one parent.
        previewContainer.removeAllViews();
        previewContainer.addView(cameraPreview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title and fullscreen requests come before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.scanner);

        // The two overlay images show only when their extras are true.
        if (!getIntent().getBooleanExtra("MOSTRAR_LCD_BRANCO", false)) {
            View imagem = findViewById(R.id.imagem);
            imagem.setVisibility(View.GONE);
        }

        if (!getIntent().getBooleanExtra("MOSTRAR_LCD_BRANCO_2", false)) {
            View imagem = findViewById(R.id.imagem2);
            imagem.setVisibility(View.GONE);
        }

        String textoEscaner = getIntent().getStringExtra("TEXTO_ESCANER");
        TextView textView = (TextView) findViewById(R.id.cameraTexto);

        if (textoEscaner != null && textoEscaner.length() > 0) {
            textView.setText(textoEscaner);
        }

        handler = new Handler();
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every type; density 1 scans every pixel row and
        // column.
        scanner.setConfig(0, Config.X_DENSITY, 1);
        scanner.setConfig(0, Config.Y_DENSITY, 1);


        int[] symbols = getIntent().getIntArrayExtra("SCAN_MODES");
        if (symbols != null) {
            // When SCAN_MODES is given, every type is switched off and only the listed ones back
            // on; an empty array leaves none enabled; no extra keeps ZBar's defaults.
            scanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            for (int symbol : symbols) {
                scanner.setConfig(symbol, Config.ENABLE, 1);
            }
        }

        scanDigits = getIntent().getIntArrayExtra(ExtraKey.SCAN_DIGITS.value);
        secondaryCamera = getIntent().getBooleanExtra("CAMERA_SECUNDARIA", false);

        scanning = true;

        validateCrc = getIntent().getBooleanExtra("VALIDAR_CRC", false);

        Serializable possibleValidator = getIntent().getSerializableExtra(ExtraKey.VALUE_VALIDADOR.value);
        // An extra of another type is ignored, leaving the field null and skipping that step in
        // onPreviewFrame.
        if (possibleValidator instanceof ResultValidator) {
            validator = (ResultValidator) possibleValidator;
        }

        Serializable possibleParser = getIntent().getSerializableExtra(ExtraKey.VALUE_PARSER.value);
        if (possibleParser instanceof ResultParser) {
            parser = (ResultParser) possibleParser;
        }

        // FAST_MODE defaults to true, choosing CameraPreviewView; false chooses
        // CameraPreviewView2.
        boolean fastMode = getIntent().getBooleanExtra("FAST_MODE", true);
        if (fastMode) {
            cameraPreview = new CameraPreviewView(this, this, autoFocusCallback);
        } else {
            cameraPreview = new CameraPreviewView2(this, this, autoFocusCallback);
        }

        // The camera is not opened here; onResume opens it once permission is held.
        previewContainer = (FrameLayout) findViewById(R.id.cameraPreview);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback before release stops frames arriving for a released camera,
            // and the null field ends the autofocus loop and lets startCamera open it afresh.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            cameraPreview.setCamera(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        int width = size.width;
        int height = size.height;

        // Y800 reads the frame as 8-bit gray, width by height, from the start of the preview
        // bytes.
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(data);

        // A zero from scanImage means nothing was decoded, and drawBounds with a null symbol
        // schedules a retry.
        if (scanner.scanImage(barcode) != 0) {
            SymbolSet symbols = scanner.getResults();

            Iterator<Symbol> symbolIterator = symbols.iterator();
            while (symbolIterator.hasNext()) {
                Symbol symbol = symbolIterator.next();

                String result = symbol.getData();
                if (TextUtils.isEmpty(result)) {
                    continue;
                }
                // The box is drawn before any check, so rejected codes are still outlined.
                if (scanning) {
                    drawBounds(symbol, size);
                }
                boolean isDigitCountValid = false;

                int length = result.length();
                // With scanDigits {44, 48}, a 47-character result is rejected and the frame
                // dropped.
                if (scanDigits != null) {
                    for (int digit : scanDigits) {
                        if (digit == length) {
                            isDigitCountValid = true;
                            break;
                        }
                    }
                } else {
                    isDigitCountValid = true;
                }

                if (isDigitCountValid) {
                    if (validateCrc) {
                        // The last two characters are check digits; a shorter result leaves an
                        // empty code, whose check digits cannot match it. First check digit: the
                        // sum of digit*position (1-based) mod 10.
                        String code = result.substring(0, Math.max(0, result.length() - 2));
                        StringBuilder builder = new StringBuilder(code);
                        char digit;
                        int total = 0;
                        for (int index = 1; index < builder.length() + 1; index++) {
                            digit = builder.charAt(index - 1);
                            total += Character.getNumericValue(digit) * index;
                        }

                        int rest = (total % 10);
                        builder.append(String.valueOf(rest));

                        // the second check digit keeps accumulating on the first sum
                        for (int index = 2; index < builder.length() + 1; index++) {
                            digit = builder.charAt(index - 1);
                            total += Character.getNumericValue(digit) * index;
                        }
                        rest = (total % 10);
                        builder.append(String.valueOf(rest));
                        // Example: code 123 sums 1+4+9=14, digit 4; the second pass adds
                        // 2*2+3*3+4*4=29 for 43, digit 3, so only 12343 passes.
                        if (!result.equals(builder.toString())) {
                            isDigitCountValid = false;
                        } else {
                            // The validator runs only after the check digits match.
                            if (validator != null) {
                                isDigitCountValid = validator.validate(result);
                            }
                        }
                    } else {
                        if (validator != null) {
                            isDigitCountValid = validator.validate(result);
                        }
                    }
                }

                // only the first non-empty symbol is considered
                if (!isDigitCountValid) {
                    // A rejected symbol ends this frame's work; the next preview frame is tried
                    // afresh.
                    return;
                }

                String scanResult = result;

                if (parser != null) {
                    scanResult = parser.parse(result);
                }

                // Detaching the callback and stopping preview before finish keeps later frames
                // from producing a second result.
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();

                Intent resultIntent = new Intent();
                // The caller reads the parsed value, ZBar's symbol type and a marker that the
                // result came from this scanner.
                resultIntent.putExtra("SCAN_RESULT", scanResult);
                resultIntent.putExtra("SCAN_RESULT_TYPE", symbol.getType());
                resultIntent.putExtra("ZBAR_SCANNER_INTENT", true);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
            }
        } else {
            drawBounds(null, size);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 250 is the request code onResume passes to requestPermissions.
            case 250:
                // An empty result array, as when the request is interrupted, goes to the
                // superclass and the camera is not started.
                if (grantResults.length != 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera();

                    } else {
                        // Denial shows a dialog whose OK button closes the scanner.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setTitle("Barcode Activity")
                                .setMessage(R.string.no_camera_permission)
                                .setPositiveButton(android.R.string.ok, listener)
                                .show();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The retry timer's thread ends with the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume checks the permission again, since onPause released the camera; when
        // missing, the request's answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    250);
        } else {
            startCamera();
        }
    }
}
