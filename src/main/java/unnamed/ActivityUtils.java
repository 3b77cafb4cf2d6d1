package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;


/**
 * Helpers shared by the screens: error and message dialogs, progress dialogs, device data, URL and
 * hash building, stored lists and document checks.
 */
public final class ActivityUtils {
    /**
     * This must differ from any other request code the activities check in
     * onRequestPermissionsResult.
     */
    public static final int ACTIVITY_CAMERA_PERMISSIONS = 1001;

    /**
     * Message of each error code. Code 0 is success and has no message; 10000 carries the server's
     * own message, which the callers show with showMessage.
     */
    private static final SparseIntArray ERROR_MESSAGES = new SparseIntArray();

    static {
        // Codes 6, 8, 11, 15 and any code not put here fall through to erro_desconhecido, which
        // shows the number.
        ERROR_MESSAGES.put(1, R.string.erro_1);
        ERROR_MESSAGES.put(2, R.string.erro_2);
        ERROR_MESSAGES.put(3, R.string.erro_3);
        ERROR_MESSAGES.put(4, R.string.erro_4);
        ERROR_MESSAGES.put(5, R.string.erro_5);
        ERROR_MESSAGES.put(7, R.string.erro_7);
        ERROR_MESSAGES.put(9, R.string.erro_9);
        ERROR_MESSAGES.put(10, R.string.erro_10);
        ERROR_MESSAGES.put(12, R.string.erro_12);
        ERROR_MESSAGES.put(13, R.string.erro_13);
        ERROR_MESSAGES.put(14, R.string.erro_14);
        ERROR_MESSAGES.put(16, R.string.erro_16);
        ERROR_MESSAGES.put(17, R.string.erro_17);
    }

    private ActivityUtils() {}

    /**
     * Shows the message of an error code; the given views are enabled again when the dialog closes.
     * Code 0 shows nothing and enables the views at once.
     */
    public static void showError(int code, Activity activity, View... toEnable) {
        if (code == 0) {
            enableButtons(toEnable);
            return;
        }
        // SparseIntArray.get returns 0 for a missing key, and 0 is never a resource id, so 0 means
        // no message.
        int messageId = ERROR_MESSAGES.get(code);
        String message = messageId != 0
                ? activity.getString(messageId)
                : activity.getString(R.string.erro_desconhecido, code);
        showMessage(activity.getString(R.string.erro_titulo), message, activity, toEnable);
    }

    public static void showError(int code, Activity activity, int viewId) {
        // A missing view gives null, which enableButtons skips.
        showError(code, activity, activity.findViewById(viewId));
    }

    /**
     * Shows a dialog with a title, a message and an OK button; the given views are enabled again
     * when it closes.
     */
    public static void showMessage(String title, String msg, Context context, final View... toEnable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // OK, back and a touch outside all end in dismiss, so the views come back on every path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                enableButtons(toEnable);
            }
        });
        dialog.show();
    }

    public static void showMessage(String title, String msg, Activity activity, int viewId) {
        showMessage(title, msg, activity, activity.findViewById(viewId));
    }

    /**
     * An indeterminate progress dialog with a "wait" message. It is not shown yet, so buttons may
     * still be added.
     */
    public static AlertDialog createProgressDialog(Activity activity, boolean cancelable) {
        // 16dp in pixels. At density 2.0 that is 32px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        TextView text = new TextView(activity);
        text.setText(R.string.aguarde);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .create();
        // Even a cancelable dialog ignores touches outside; only back cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Dismisses a dialog if it is showing; a dialog whose window is already gone is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window was already detached
            }
        }
    }

    public static void enableButtons(View... views) {
        // This is null when the varargs were passed as an explicit null array.
        if (views == null)
            return;
        for (View view : views) {
            if (view != null)
                view.setEnabled(true);
        }
    }

    /**
     * Random id created on first use and kept in the default preferences, so it is stable per install.
     */
    public static String getOrCreateUdid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Clearing app data removes this key, and a new id is then created.
        String udid = prefs.getString("UDID", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("UDID", udid).apply();
        }
        return udid;
    }

    /**
     * First IPv4 address of the device that is not a loopback address, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces returns null when there are no interfaces; Collections.list
            // then throws a NullPointerException, which is caught below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. The first match in interface order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends name=value (value URL-encoded) with "?" when the URL has no query yet, else "&".
     */
    public static String addQueryParam(String url, String name, String value) {
        try {
            // Only the value is encoded; name goes in as is. For example, ("/a", "x", "1 2") gives
            // "/a?x=1+2", and a second call appends "&…". A null value throws.
            return url + (url.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this is not reached.
            throw new RuntimeException(e);
        }
    }

    /**
     * Lower-case hex digest of the UTF-8 bytes of input.
     */
    public static String stringHash(String input, String alg) {
        try {
            byte[] digest = MessageDigest.getInstance(alg).digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String hashSenha(String senha) {
        // SHA1 gives 20 bytes, so 40 hex characters. Changing the algorithm changes every hash
        // sent.
        return stringHash(senha, "SHA1");
    }

    /**
     * Reads a value saved with saveList, or null when nothing is stored under key.
     */
    public static <T> T loadList(Context context, TypeToken<T> type, String key) {
        // Same key and default preferences as saveList. The stored JSON must fit type.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (json == null)
            return null;
        return GsonFactory.createGson().fromJson(json, type.getType());
    }

    public static void saveList(Context context, Object list, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, GsonFactory.createGson().toJson(list)).apply();
    }

    /**
     * Stores the payer's CPF/CNPJ data; null erases it.
     */
    public static void salvarDadosCpfCnpj(Context context, CpfCnpjHolder dados) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (dados == null)
            editor.remove("DADOS_CPF_CNPJ");
        else
            editor.putString("DADOS_CPF_CNPJ", GsonFactory.createGson().toJson(dados));
        editor.apply();
    }

    public static CpfCnpjHolder carregarDadosCpfCnpj(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("DADOS_CPF_CNPJ", null);
        if (json == null)
            return null;
        return GsonFactory.createGson().fromJson(json, CpfCnpjHolder.class);
    }

    /**
     * CPF check digits (punctuation ignored); 11 equal digits are not a valid CPF.
     */
    public static boolean isValidCpf(String cpf) {
        if (cpf == null)
            return false;
        String digits = cpf.replaceAll("\\D", "");
        // This rejects numbers such as 111.111.111-11, whose check digits come out right but which
        // are not valid CPFs.
        if (digits.length() != 11 || digits.matches("(\\d)\\1{10}"))
            return false;
        // The first check digit weighs the first 9 digits by 10..2, and the second weighs the
        // first 10 digits by 11..2.
        return checkDigit(digits, 9, 10) == digits.charAt(9) - '0'
                && checkDigit(digits, 10, 11) == digits.charAt(10) - '0';
    }

    /**
     * A valid CPF (11 digits) or CNPJ (14 digits), punctuation ignored.
     */
    public static boolean isValidCpfCnpj(String cpfCnpj) {
        if (cpfCnpj == null)
            return false;
        String digits = cpfCnpj.replaceAll("\\D", "");
        // 11 digits take the CPF rules; only 14 digits are checked as a CNPJ.
        if (digits.length() == 11)
            return isValidCpf(digits);
        if (digits.length() != 14 || digits.matches("(\\d)\\1{13}"))
            return false;
        return cnpjCheckDigit(digits, 12) == digits.charAt(12) - '0'
                && cnpjCheckDigit(digits, 13) == digits.charAt(13) - '0';
    }

    /** CPF digit over the first count digits, weights from firstWeight down to 2. */
    private static int checkDigit(String digits, int count, int firstWeight) {
        int sum = 0;
        for (int i = 0; i < count; i++)
            sum += (digits.charAt(i) - '0') * (firstWeight - i);
        // A remainder of 0 or 1 gives digit 0, otherwise 11 minus the remainder. For example, sum
        // 295 gives remainder 9 and digit 2.
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    /** CNPJ digit over the first count digits, weights cycling 2..9 from the right. */
    private static int cnpjCheckDigit(String digits, int count) {
        int sum = 0;
        int weight = 2;
        // Weights run 2..9 from the right, then restart at 2. For 12 digits the leftmost four get
        // 5, 4, 3, 2.
        for (int i = count - 1; i >= 0; i--) {
            sum += (digits.charAt(i) - '0') * weight;
            weight = weight == 9 ? 2 : weight + 1;
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");
    }

    /**
     * Card number for display: every digit but the last four masked, in groups of four. A number
     * already masked comes out unchanged.
     */
    public static String formatCardNumber(CharSequence number) {
        // Whitespace is removed first, so an already grouped number is regrouped the same way.
        String plain = number.toString().replaceAll("\\s", "");
        // 16 digits mask 12: "1234567812345678" becomes "**** **** **** 5678". Four or fewer
        // characters stay fully visible.
        int visible = Math.max(plain.length() - 4, 0);
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0)
                masked.append(' ');
            masked.append(i < visible ? '*' : plain.charAt(i));
        }
        return masked.toString();
    }

    /**
     * Time between entry and now (both in ms) as hours and minutes, e.g. "2h 05min".
     */
    public static String formatStayTime(long now, long entry) {
        // Integer division drops the seconds: 125 minutes gives "2h 05min". If now is before entry
        // the result is negative, for example "0h -5min".
        long minutes = (now - entry) / 60000L;
        return String.format(Locale.US, "%dh %02dmin", minutes / 60, minutes % 60);
    }

    /**
     * Writes the current date and time into the view.
     */
    public static void updateDateView(TextView view) {
        view.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    /**
     * The digits of value as a number (punctuation such as "." "-" "/" is stripped); def when
     * nothing parses.
     */
    public static long parseLongOr(String value, long def) {
        if (value == null)
            return def;
        try {
            // All non-digits are removed, so "12.345-6" gives 123456 and a leading minus is lost.
            // "" or "abc" gives def, and so does a number with more digits than a long can hold.
            return Long.parseLong(value.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Garage id of this app (App.getGaragemId), or null when it has none.
     */
    public static Long getGarageId(Activity activity) {
        String id = App.getInstance(activity).getGaragemId();
        if (id == null)
            return null;
        try {
            // Surrounding whitespace is allowed; any other non-numeric id gives null.
            return Long.valueOf(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * Drops the members whose value is JSON null, so Gson leaves those fields at their defaults.
     */
    public static void normalizeJson(JSONObject json) {
        // Keys are collected first; removing inside the loop would change the map under the live
        // keys() iterator.
        List<String> nullKeys = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.isNull(key))
                nullKeys.add(key);
        }
        for (String key : nullKeys)
            json.remove(key);
    }

    // --- cards

    /**
     * Icon of a card brand as stored in Cartao.bandeira (the spinner entry in lower case); 0 for an
     * unknown brand.
     */
    public static int brandResId(String bandeira) {
        for (CardBrand brand : CardBrand.values()) {
            // Lower-cased with Locale.US so locale rules such as the Turkish dotless i cannot
            // alter a name. A null bandeira matches nothing and gives 0.
            if (brand.toString().toLowerCase(Locale.US).equals(bandeira))
                return brand.icon();
        }
        return 0;
    }
}
