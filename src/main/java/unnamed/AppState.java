/*
 * Base activity for the app's screens. On creation it shows a message and calls finishAffinity
 * when the device looks like an emulator or rooted. It restores the static shared settings from
 * the saved bundle at most once per settings object, and builds a plain progress dialog and a
 * cancellable one. Subclasses store their running AsyncTask in task; cancelling the dialog,
 * dismissing it or pausing the activity stops that task and reaches the onTaskCancelled hook.
 * Activities that implement ScannerCallback receive scan results through onActivityResult and a
 * lazily created CallbackHelper.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lorvidor.lorvidor.PagamentoAprovado;
import br.com.lorvidor.lorvidor.PagamentoCartao;

import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeerNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public abstract class AppState extends AppCompatActivity {
    /**
     * Shared by every subclass; it writes the settings into the saved-state bundle and reads them
     * back in onCreate.
     */
    public static final Gson gson = GsonFactory.createGson();

    /**
     * Static, so every activity in the process sees one settings object. Volatile, so a
     * replacement assigned in onCreate is visible to other threads. It is replaced from the bundle
     * only while its restored flag is false.
     */
    public static volatile AppSettings settings = new AppSettings();

    /**
     * Both are created anew in each onCreate, with the flag false and true respectively. Only
     * cancelDialog gets a cancel button and listeners that stop task.
     */
    public AlertDialog progressDialog, cancelDialog;
    /**
     * The work that the cancel dialog controls. Subclasses assign it, onCreate resets it to null,
     * and the dialog listeners cancel it with interruption.
     */
    public AsyncTask task;
    public CallbackHelper callbackHelper;

    /**
     * Notified at the end of each onPause. The list is copied before iterating, so a listener may
     * remove itself while it is being called.
     */
    public List<PauseListener> pauseListeners = new ArrayList<>();

    /**
     * Creates one CallbackHelperImpl per activity instance and reuses it afterwards. It throws
     * RuntimeException for activities that do not implement ScannerCallback, which is why
     * onActivityResult checks the same condition before calling it.
     */
    public CallbackHelper getCallbackHelper() {
        if (!(this instanceof ScannerCallback))
            throw new RuntimeException("Esta activity deve implementar " + ScannerCallback.class.getSimpleName());

        if (callbackHelper == null)
            callbackHelper = new CallbackHelperImpl(this);

        return callbackHelper;
    }

    /**
     * Both payment screens are started with this code, so their results come back to
     * onActivityResult under it.
     */
    public abstract int getRequestCode();

    public void startApprovedPayment() {
        startActivityForResult(new Intent(this, PagamentoAprovado.class), getRequestCode());
    }

    public void startCardPayment() {
        startActivityForResult(new Intent(this, PagamentoCartao.class), getRequestCode());
    }

    /**
     * Every result, including those from the payment screens, goes through the scan-result parser
     * when the activity implements ScannerCallback. handleScanResult runs only when the result is
     * not cancelled and carries data, and it receives the original request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this instanceof ScannerCallback) {
            ScannerCallback callback = (ScannerCallback)this;

            CallbackHelper.ScanResult result = getCallbackHelper().getScanResultFromIntent(data, resultCode);

            if (!result.cancelled && result.data != null)
                callback.handleScanResult(result.data, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isEmulator()) {
            Toast.makeText(this, getString(R.string.emulator_detected), Toast.LENGTH_LONG).show();
            finishAffinity();
        }
        else if (isRooted()) {
            Toast.makeText(this, getString(R.string.root_detected), Toast.LENGTH_LONG).show();
            finishAffinity();
        }

        // Restores settings only when the activity is recreated with a saved bundle. Because
        // restored is then set on the new object, activities recreated later in the same process
        // keep the current settings instead of reading their bundles again.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRAS_JSON") && !settings.restored) {
            settings = gson.fromJson(savedInstanceState.getString("EXTRAS_JSON"), AppSettings.class);
            settings.restored = true;
        }

        // Cleared so that a new activity instance starts with no task tied to its cancel dialog.
        task = null;

        progressDialog = ActivityUtils.createProgressDialog(this, false);
        cancelDialog = ActivityUtils.createProgressDialog(this, true);

        // Cancelling by button or by back only cancels a task that is not already cancelled, and
        // back, which onPause also sends, leaves a finished task as it is.
        // Dismissal always calls onTaskCancelled as well, so one cancel can invoke it twice.
        cancelDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);

                    onTaskCancelled();
                }
            }
        });

        cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onTaskCancelled();
            }
        });

        cancelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null && !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(true);

                    onTaskCancelled();
                }
            }
        });
    }

    /**
     * Any single match among the fingerprint, model, board, manufacturer, host, brand with device,
     * or product marks the device as an emulator. The method is static because it reads only Build
     * fields.
     */
    private static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT;
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.BOARD.equals("QC_Reference_Phone")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST.startsWith("Build")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Runs the checks in order and returns true at the first one that fires, so the later checks,
     * which start shell processes, run only when the earlier ones find nothing. The order is root
     * apps, dangerous apps, an su binary, getprop values, read-write system mounts, test-keys
     * tags, "which su", the native su check and finally a magisk binary.
     */
    private boolean isRooted() {
        RootDetector detector = new RootDetector(this);

        // Root management apps and apps that require root
        if (detector.isAnyPackageInstalled(new ArrayList<>(Arrays.asList(RootLists.ROOT_APP_PACKAGES))))
            return true;

        ArrayList<String> dangerousPackages = new ArrayList<>();
        dangerousPackages.addAll(Arrays.asList(RootLists.DANGEROUS_APP_PACKAGES));
        if (detector.isAnyPackageInstalled(dangerousPackages))
            return true;

        if (detector.checkForBinary("su"))
            return true;

        // System properties of debuggable or insecure builds
        HashMap<String, String> dangerousProps = new HashMap<>();
        dangerousProps.put("ro.debuggable", "1");
        dangerousProps.put("ro.secure", "0");

        String[] propLines;
        try {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // getprop output as one string. Empty output throws NoSuchElementException, which is
            // handled like a failed exec and skips this check.
            InputStream inputStream = Runtime.getRuntime().exec("getprop").getInputStream();
            if (inputStream != null)
                propLines = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
            else
                propLines = null;
        } catch (IOException | NoSuchElementException e) {
            e.printStackTrace();
            propLines = null;
        }

        boolean hasDangerousProps = false;
        if (propLines != null) {
            // A line counts when it contains both the key and the bracketed bad value. For
            // example, "[ro.secure]: [0]" contains "ro.secure" and "[0]".
            for (String line : propLines) {
                for (String key : dangerousProps.keySet()) {
                    if (line.contains(key)) {
                        String badValue = "[" + dangerousProps.get(key) + "]";
                        if (line.contains(badValue)) {
                            String message = key + " = " + badValue + " detected!";
                            RootLog.isVerbose();
                            String.valueOf(message);
                            hasDangerousProps = true;
                        }
                    }
                }
            }
        }
        if (hasDangerousProps)
            return true;

        // System paths mounted read-write
        String[] mountLines;
        try {
            // The mount output is read in one piece in the same way as getprop. A failed exec or
            // empty output skips the mount check.
            InputStream inputStream = Runtime.getRuntime().exec("mount").getInputStream();
            if (inputStream != null)
                mountLines = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
            else
                mountLines = null;
        } catch (IOException | NoSuchElementException e) {
            e.printStackTrace();
            mountLines = null;
        }

        boolean hasRwPaths = false;
        if (mountLines != null) {
            int sdk = Build.VERSION.SDK_INT;
            for (String line : mountLines) {
                String[] parts = line.split(" ");
                // Lines too short for the expected layout are logged and skipped. Up to SDK 23 the
                // mount point and options are fields 1 and 3, which needs at least 4 fields. After
                // that, a line such as "/dev/block/dm-0 on /system type ext4 (rw,seclabel)" puts
                // them at fields 2 and 5, which needs 6.
                if (sdk <= 23 && parts.length < 4 || sdk > 23 && parts.length < 6) {
                    RootLog.error("Error formatting mount line: " + line);
                } else {
                    String mountPoint;
                    String options;
                    if (sdk > 23) {
                        mountPoint = parts[2];
                        options = parts[5];
                    } else {
                        mountPoint = parts[1];
                        options = parts[3];
                    }
                    for (String path : RootLists.NOT_WRITABLE_PATHS) {
                        if (mountPoint.equalsIgnoreCase(path)) {
                            // Strips the parentheses of the newer format: "(rw,seclabel)" becomes
                            // "rw,seclabel" and splits into "rw" and "seclabel".
                            if (Build.VERSION.SDK_INT > 23)
                                options = options.replace("(", "").replace(")", "");
                            for (String option : options.split(",")) {
                                if (option.equalsIgnoreCase("rw")) {
                                    String message = path + " path is mounted with rw permissions! " + line;
                                    RootLog.isVerbose();
                                    String.valueOf(message);
                                    hasRwPaths = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (hasRwPaths)
            return true;

        // Builds signed with test keys count as rooted. TAGS is checked for null before use.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys"))
            return true;

        boolean suExists;
        Process process = null;
        try {
            // "which su" prints a path only when su is on the PATH, so any first output line means
            // su exists. Any failure, including a missing which, counts as not found, and the
            // process is destroyed in every case.
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            suExists = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable e) {
            suExists = false;
        } finally {
            if (process != null)
                process.destroy();
        }
        if (suExists)
            return true;

        boolean nativeRootFound;
        // When the native library did not load, this check is skipped rather than counted as root.
        if (!new RootBeerNative().wasNativeLibraryLoaded()) {
            RootLog.error("We could not load the native library to test for root");
            nativeRootFound = false;
        } else {
            // Builds one candidate su path per RootLists directory by plain concatenation, so each
            // entry must already end with a separator. A result above zero from the native check
            // means root was found.
            String[] paths = RootLists.getBinaryPaths();
            String[] suPaths = new String[paths.length];
            for (int i = 0; i < paths.length; i++)
                suPaths[i] = paths[i] + "su";

            RootBeerNative rootBeerNative = new RootBeerNative();
            try {
                rootBeerNative.setLogDebugMessages(true);
                nativeRootFound = rootBeerNative.checkForRoot(suPaths) > 0;
            } catch (UnsatisfiedLinkError e) {
                nativeRootFound = false;
            }
        }

        // The magisk binary check runs last, even when the native check was skipped.
        return nativeRootFound || detector.checkForBinary("magisk");
    }

    /**
     * Called by the cancel dialog's listeners. It is empty here, so subclasses override it only
     * when they need to react.
     */
    public void onTaskCancelled() {}

    /**
     * Hook for subclasses that enable or disable their buttons when their own work ends.
     */
    public void updateButtons() {}

    @Override
    public void onPause() {
        super.onPause();

        // Closes both dialogs. cancelDialog.cancel() runs the cancel listener, which stops a
        // running, unfinished task, before the dialog is dismissed.
        ActivityUtils.dismissDialog(progressDialog);

        cancelDialog.cancel();
        ActivityUtils.dismissDialog(cancelDialog);

        for (PauseListener listener : new ArrayList<>(pauseListeners))
            listener.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the shared settings as JSON before the superclass call. onCreate reads them back
        // under the same EXTRAS_JSON key.
        outState.putString("EXTRAS_JSON", gson.toJson(settings));

        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by objects added to pauseListeners; each is called when this activity pauses.
     */
    public interface PauseListener {
        void onPause();
    }
}
