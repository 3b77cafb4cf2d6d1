/*
 * Robolectric tests of start-up and shared helpers: the root check that can close Main,
 * AppState.settings saved and restored through the instance-state Bundle, the error dialog of
 * ActivityUtils.showError, and the document, URL, hash and number helpers. AppState.settings is a
 * static shared by every test and the root flag is set through TestSupport, so tearDown resets
 * both after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.objetos.Moeda;

/** Core: the start gate, settings across process death, and the rules the jobs rest on (keys, parsing). */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.rooted(false);
        // A fresh AppSettings so values written by one test cannot reach the next.
        AppState.settings = new AppSettings();
    }

    @Test
    public void startGate_unrootedDeviceKeepsMainOpen() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertFalse(main.isFinishing());
        // Unrooted start-up raises no toast at all.
        assertNull(ShadowToast.getLatestToast());
        // App.onCreate gave Moeda its currency texts
        assertFalse(new Moeda(1234L).toString().contains("null"));
    }

    @Test
    public void startGate_rootedDeviceClosesTheApp() throws Exception {
        TestSupport.rooted(true);

        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertTrue(main.isFinishing());
        // A rooted device gets the root_detected toast while Main finishes.
        assertEquals(main.getString(R.string.root_detected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSurviveProcessDeath() {
        AppState.settings.numeroTicket = "100000000001";
        AppState.settings.tarifa = 1100;
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        Bundle saved = new Bundle();
        // Runs the first activity's full teardown, capturing its state into saved on the way.
        first.pause().saveInstanceState(saved).stop().destroy();

        AppState.settings = new AppSettings(); // the static is lost with the process
        // The new Main can only get the values from the Bundle, since the static was replaced;
        // restored records that they came from saved state.
        Robolectric.buildActivity(Main.class).setup(saved);

        assertEquals("100000000001", AppState.settings.numeroTicket);
        assertEquals(1100, AppState.settings.tarifa);
        assertTrue(AppState.settings.restored);
    }

    @Test
    public void errorCodeZeroShowsNothingAndEnablesTheViews() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Button button = new Button(main);
        button.setEnabled(false);
        // Clears earlier dialogs so the null check below reflects showError alone.
        ShadowDialog.reset();

        // Code 0 shows no dialog and enables the given views at once.
        ActivityUtils.showError(0, main, button);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(button.isEnabled());
    }

    @Test
    public void errorCodeShowsItsMessageAndEnablesTheViewsOnClose() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Button first = new Button(main);
        Button second = new Button(main);
        first.setEnabled(false);
        second.setEnabled(false);

        ActivityUtils.showError(9, main, first, second);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.erro_9), messageOf(dialog));
        // The views stay disabled while the dialog is up.
        assertFalse(first.isEnabled());
        dialog.dismiss();
        // Idles the main looper so the dismiss handling, which re-enables each view passed in, has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isEnabled());
        assertTrue(second.isEnabled());

        ActivityUtils.showError(99, main);
        // A code with no message of its own falls back to erro_desconhecido with the code
        // formatted in, here 99.
        assertEquals(main.getString(R.string.erro_desconhecido, 99), messageOf(ShadowDialog.getLatestDialog()));
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void cpfAndCnpjCheckDigits() {
        // The last CPF digits are check digits: changing the final 5 to 4 fails, eleven equal
        // digits fail, and ten digits are too few.
        assertTrue(ActivityUtils.isValidCpf("529.982.247-25"));
        assertFalse(ActivityUtils.isValidCpf("529.982.247-24"));
        assertFalse(ActivityUtils.isValidCpf("111.111.111-11"));
        assertFalse(ActivityUtils.isValidCpf("5299822472"));

        // Both forms pass with or without punctuation; a wrong CNPJ check digit or an 11-digit
        // number with wrong check digits fails.
        assertTrue(ActivityUtils.isValidCpfCnpj("52998224725"));
        assertTrue(ActivityUtils.isValidCpfCnpj("11.222.333/0001-81"));
        assertFalse(ActivityUtils.isValidCpfCnpj("11.222.333/0001-80"));
        assertFalse(ActivityUtils.isValidCpfCnpj("11222333000"));
    }

    @Test
    public void addQueryParamPicksTheSeparatorAndEncodes() {
        String url = ActivityUtils.addQueryParam("http://h/servicos/2/pagamento", "apiKey", "a b&c");
        // The first parameter gets "?" and a form-encoded value: a space becomes "+" and "&"
        // becomes "%26".
        assertEquals("http://h/servicos/2/pagamento?apiKey=a+b%26c", url);
        // Once the URL has a query, the next parameter is joined with "&".
        assertEquals(url + "&apiKeyId=2", ActivityUtils.addQueryParam(url, "apiKeyId", "2"));
    }

    @Test
    public void hashAppendsTheClientSecret() {
        App app = (App) RuntimeEnvironment.getApplication();

        // stringHash with no secret, against a fixed SHA-1 hex result.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ActivityUtils.stringHash("abc", "SHA1"));
        // StringHelper.hash joins the parts with no separator and appends app.getPass() before
        // hashing, so both sides hash "abc" plus the secret.
        assertEquals(ActivityUtils.stringHash("abc" + app.getPass(), "SHA1"),
                StringHelper.hash(app, StringHelper.join("a", "b", "c"), "SHA1"));
    }

    @Test
    public void parseLongOrStripsPunctuationAndFallsBack() {
        // Punctuation is dropped before parsing: "529.982.247-25" becomes 52998224725.
        assertEquals(52998224725L, ActivityUtils.parseLongOr("529.982.247-25", 0));
        assertEquals(11222333000181L, ActivityUtils.parseLongOr("11.222.333/0001-81", 0));
        // An empty string or null gives the fallback.
        assertEquals(0L, ActivityUtils.parseLongOr("", 0));
        assertEquals(7L, ActivityUtils.parseLongOr(null, 7));
        // ParserUtils.parseLong returns 0 for text containing a letter rather than throwing.
        assertEquals(0L, ParserUtils.parseLong("12a"));
    }
}
