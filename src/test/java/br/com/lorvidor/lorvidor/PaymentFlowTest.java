/*
 * Walks the ticket payment screens under Robolectric. The lookup screen takes a ticket number, a
 * plate, a scan result or a link; the ticket screen shows the fare and offers saved-card or
 * new-card payment; and the approval screen shows the receipt. Tests start from lookup or from the
 * openTicketScreen and openCardScreen helpers, which chain screens by building each activity from
 * the Intent caught with awaitStarted. Results are checked both in the AppState.settings fields
 * the screens fill, such as tarifa, numeroTicket and pagamentoAprovado, and in the request bodies
 * the backend recorded.
 */
package br.com.lorvidor.lorvidor;

import static br.com.lorvidor.TestSupport.awaitStarted;
import static br.com.lorvidor.TestSupport.messageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.lorvidor.objetos.Cartao;
import br.com.lorvidor.stub.BackendStub;
import unnamed.ActivityUtils;
import unnamed.App;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.HttpApi;
import unnamed.StringHelper;

/** Ticket payment: lookup (typed, plate, scan, link), payment with a saved or a new card, recurring payment, receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        // Clears ShadowDialog's record so getLatestDialog never returns a dialog left over from an
        // earlier test.
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        // The settings are static and the payment screens write into them, so a fresh instance
        // keeps tests independent.
        AppState.settings = new AppSettings();
    }

    @Test
    public void typedTicket_paidWithSavedCard_receiptAndUnwind() throws Exception {
        PagamentoEscanear lookup = lookup("100000000001", "");
        Intent ticketIntent = awaitStarted(lookup, PagamentoTicket.class);
        // tarifa is kept in cents: 1100 appears on the ticket screen as 11.00.
        assertEquals(1100, AppState.settings.tarifa);

        PagamentoTicket ticket = Robolectric.buildActivity(PagamentoTicket.class, ticketIntent).setup().get();
        assertEquals("100000000001", ticket.textTicket.getText().toString());
        assertTrue(ticket.textValor.getText().toString().contains("11.00"));
        assertEquals("Garagem Central", text(ticket, R.id.garagem));
        ImageView logo = ticket.findViewById(R.id.imagemticket);
        // The garage logo loads asynchronously, so the test waits for its drawable.
        TestSupport.idleUntil(() -> logo.getDrawable() != null);

        // Saved first, so there is a saved card for the button's picker to offer.
        saveCard(ticket, "4111111111111111");
        ticket.cartaoCadastradoButton.performClick();
        // The picker is a DialogFragment added under the tag Pagamento, and it is not there at
        // once, hence the wait.
        TestSupport.idleUntil(() -> ticket.getSupportFragmentManager().findFragmentByTag("Pagamento") != null);
        DialogFragment picker = (DialogFragment) ticket.getSupportFragmentManager().findFragmentByTag("Pagamento");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent approved = awaitStarted(ticket, PagamentoAprovado.class);
        // Paying with a saved card sends its encrypted token rather than the card number.
        assertTrue(server.lastBody("/2/pagamento").contains("\"cartaoCriptografado\""));
        PagamentoAprovado receipt = Robolectric.buildActivity(PagamentoAprovado.class, approved).setup().get();
        assertTrue(text(receipt, R.id.textTicket).endsWith("100000000001"));
        assertTrue(text(receipt, R.id.editComprovante).contains("Ticket 100000000001"));

        // result 9 unwinds: the ticket screen closes with 9 and the lookup screen clears its field
        shadowOf(ticket).receiveResult(approved, 9, null);
        assertEquals(9, shadowOf(ticket).getResultCode());
        assertTrue(ticket.isFinishing());
        shadowOf(lookup).receiveResult(ticketIntent, 9, null);
        assertEquals("", text(lookup, R.id.editTicket));
    }

    @Test
    public void plateLookup() throws Exception {
        PagamentoEscanear lookup = lookup("", "xyz9k88");
        // The plate field reformats what is typed, turning xyz9k88 into upper case with a hyphen
        // after the third character: XYZ-9K88.
        assertEquals("XYZ-9K88", text(lookup, R.id.editPlaca));
        awaitStarted(lookup, PagamentoTicket.class);
        // The plate lookup yields a ticket number stored in the settings, and the request carries
        // the formatted plate.
        assertEquals("100000000002", AppState.settings.numeroTicket);
        assertTrue(server.lastBody("/2/placa").contains("\"placa\":\"XYZ-9K88\""));
    }

    @Test
    public void newCardPayment_savedWithEmailAndPassword() throws Exception {
        // Sets the PERMITE_SALVAR_CARTAO preference on, using commit so it is written before the
        // card screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PERMITE_SALVAR_CARTAO", true).commit();
        PagamentoCartao card = openCardScreen();
        card.saveCardCheckBox.setChecked(true);
        card.emailField.setText("ana@exemplo.com");
        card.passwordField.setText("4321");
        card.confirmPasswordField.setText("4321");
        pay(card, "4111111111111111");
        awaitStarted(card, PagamentoAprovado.class);
        String body = server.lastBody("/2/pagamento");
        // A new card goes as an unquoted JSON number, and the typed expiry 12/2030 is sent as
        // 122030 with the slash dropped.
        assertTrue(body.contains("\"cartaoDeCredito\":4111111111111111"));
        assertTrue(body.contains("\"validade\":\"122030\""));
        assertTrue(body, body.contains("\"salvarCartao\":true"));
        assertTrue(body, body.contains("\"email\":\"ana@exemplo.com\""));
        assertTrue(body, body.contains("\"hashSenha\":\"" + ActivityUtils.hashSenha("4321") + "\""));
        assertTrue(AppState.settings.pagamentoAprovado);
    }

    @Test
    public void leavingDuringTheLookup_showsNoError() throws Exception {
        ActivityController<PagamentoEscanear> controller = Robolectric.buildActivity(PagamentoEscanear.class).setup();
        ((EditText) controller.get().findViewById(R.id.editTicket)).setText("100000000001");
        Dialog progress;
        // the backend answers only once the screen is gone
        synchronized (server) {
            // The progress dialog is captured right after the click, before the screen goes
            // through pause, stop and destroy.
            controller.get().findViewById(R.id.btEnviar).performClick();
            progress = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
        }
        // Once the progress dialog closes, finding it is still the latest dialog proves that no
        // error dialog was opened for the destroyed screen.
        TestSupport.idleUntil(() -> !progress.isShowing());
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedCard_showsServerMessage() throws Exception {
        PagamentoCartao card = openCardScreen();
        pay(card, "4111111111111112");
        // This number is refused by the backend; awaitMessage skips the card screen's own progress
        // dialog and returns the refusal text.
        assertEquals("Cartão recusado", awaitMessage(card.progressDialog));
        assertFalse(AppState.settings.pagamentoAprovado);
    }

    @Test
    public void scanResultReachesTheField() throws Exception {
        PagamentoEscanear lookup = Robolectric.buildActivity(PagamentoEscanear.class).setup().get();
        // Feeds a scan result straight into onActivityResult as the scanner would return it; the
        // SCAN_RESULT extra fills the ticket field and also starts the lookup.
        lookup.onActivityResult(0xC0DE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "100000000001"));
        assertEquals("100000000001", text(lookup, R.id.editTicket));
        awaitStarted(lookup, PagamentoTicket.class);
    }

    @Test
    public void deepLinkLooksTheTicketUp() throws Exception {
        // The ticket number is taken from the numeroTicket query parameter of the VIEW Intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/pagar?numeroTicket=100000000002"));
        PagamentoEscanear lookup = Robolectric.buildActivity(PagamentoEscanear.class, link).setup().get();
        assertEquals("100000000002", text(lookup, R.id.editTicket));
        awaitStarted(lookup, PagamentoTicket.class);
        // This ticket's fare, 400 cents, differs from the first ticket's 1100, so the fare is
        // shown to come from the answer for this ticket.
        assertEquals(400, AppState.settings.tarifa);
    }

    @Test
    public void emptyFields_error14_unknownTicket_serverMessage() throws Exception {
        PagamentoEscanear lookup = lookup("", "");
        // With both fields empty the screen shows erro_14 and sends no request at all.
        assertEquals(lookup.getString(R.string.erro_14), messageOf(ShadowDialog.getLatestDialog()));
        assertTrue(server.requests.isEmpty());

        ShadowDialog.reset();
        lookup = lookup("999999999999", "");
        // With no progress dialog to skip, the first dialog that has a message is taken; the send
        // button is enabled again so the lookup can be retried.
        assertEquals("Ticket não encontrado", awaitMessage(null));
        assertTrue(lookup.findViewById(R.id.btEnviar).isEnabled());
    }

    @Test
    public void invalidCpf_error7() throws Exception {
        PagamentoTicket ticket = openTicketScreen("100000000001");
        ((EditText) ticket.findViewById(R.id.editRPS)).setText("12345678900");
        // An invalid CPF in the RPS field stops the flow at erro_7.
        ticket.btContinuar.performClick();
        assertEquals(ticket.getString(R.string.erro_7), messageOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void recurringPaymentWithPassword() throws Exception {
        // The ticket screen is opened only so the lookup fills AppState.settings, which the
        // recurring screen, built without an Intent, depends on.
        openTicketScreen("100000000001");
        PagamentoRecorrente recurring = Robolectric.buildActivity(PagamentoRecorrente.class).setup().get();
        recurring.passwordField.setText("1234");
        recurring.confirmButton.performClick();
        awaitStarted(recurring, PagamentoAprovado.class);
        assertTrue(server.lastBody("pagamentoRecorrente").contains("\"hashSenha\":\"" + ActivityUtils.hashSenha("1234") + "\""));
        // The receipt text is kept in the settings and names the paid ticket.
        assertTrue(AppState.settings.comprovante.contains("Ticket 100000000001"));
    }

    // --------------------------------------------------------------------------------------------------------------

    private static PagamentoEscanear lookup(String ticket, String placa) {
        PagamentoEscanear lookup = Robolectric.buildActivity(PagamentoEscanear.class).setup().get();
        ((EditText) lookup.findViewById(R.id.editTicket)).setText(ticket);
        ((EditText) lookup.findViewById(R.id.editPlaca)).setText(placa);
        // Both fields are set, even when one is empty, and send is clicked without waiting;
        // callers wait with awaitStarted or on dialogs.
        lookup.findViewById(R.id.btEnviar).performClick();
        return lookup;
    }

    private static PagamentoTicket openTicketScreen(String number) throws Exception {
        Intent intent = awaitStarted(lookup(number, ""), PagamentoTicket.class);
        return Robolectric.buildActivity(PagamentoTicket.class, intent).setup().get();
    }

    private static PagamentoCartao openCardScreen() throws Exception {
        // Uses the second ticket, whose fare is 400 cents.
        PagamentoTicket ticket = openTicketScreen("100000000002");
        ticket.btContinuar.performClick();
        Intent intent = awaitStarted(ticket, PagamentoCartao.class);
        return Robolectric.buildActivity(PagamentoCartao.class, intent).setup().get();
    }

    private static void pay(PagamentoCartao card, String number) {
        card.cardNumberField.setText(number);
        // The expiry is typed as month and four-digit year separated by a slash.
        card.expiryDateField.setText("12/2030");
        card.confirmButton.performClick();
    }


    /** The message of the first dialog that shows after the progress dialog closed. */
    private static String awaitMessage(Dialog progress) throws Exception {
        // Waits for any dialog other than the given progress dialog; passing null means any dialog
        // with a message ends the wait.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != progress
                && messageOf(ShadowDialog.getLatestDialog()) != null);
        return messageOf(ShadowDialog.getLatestDialog());
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers the card at the stand-in (/2/criptografarCartao) and stores it as the app's saved card list does. */
    private static void saveCard(Activity activity, String number) {
        App app = (App) activity.getApplication();
        String udid = ActivityUtils.getOrCreateUdid(activity);
        // The apiKey is StringHelper.hash with SHA1 over the expiry followed by the device udid,
        // matching the expiry in the body below.
        String url = app.getBaseUrl() + "/2/criptografarCartao?apiKey=" + StringHelper.hash(app, "122030" + udid, "SHA1");
        url = ActivityUtils.addQueryParam(url, "apiKeyId", app.getApiKeyId());
        Map<String, String> body = Map.of("numeroDoCartao", number, "portador", "", "validade", "122030", "udid", udid);
        // The reply's message is JSON whose cartaoCriptografado field is the token a saved-card
        // payment sends.
        String token = JsonParser.parseString(HttpApi.postJson(url, body, activity).getMensagem())
                .getAsJsonObject().get("cartaoCriptografado").getAsString();

        Cartao cartao = new Cartao();
        // The card is stored in the display form given by ActivityUtils.formatCardNumber; the raw
        // number appears only in the request.
        cartao.setCartao(ActivityUtils.formatCardNumber(number));
        cartao.setBandeira("visa");
        cartao.setCartaoCriptografado(token);
        List<Cartao> cards = new ArrayList<>();
        cards.add(cartao);
        // Saves a one-card list under the CARTOES key.
        ActivityUtils.saveList(activity, cards, "CARTOES");
    }
}
