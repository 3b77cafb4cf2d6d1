/*
 * Robolectric tests of the card screens against a BackendStub started before each test and stopped
 * after it. They cover stored credit cards in CadastroCartao, prepaid cards in CartoesDebito and
 * CartoesDebitoAdicionarCartao, and the top-up flow from CartoesDebitoAdicionarSaldo to the
 * receipt. Cards are preset by saving lists through ActivityUtils under CARTOES and
 * CARTOESPREPAGO, and checked by loading them back. Requests are checked through server.lastBody
 * and server.requests. The screens do their work on real threads and post results to the main
 * looper, so the tests wait with TestSupport.idleUntil or awaitMessage rather than one idle.
 */
package br.com.lorvidor.lorvidor;

import static br.com.lorvidor.TestSupport.awaitStarted;
import static br.com.lorvidor.TestSupport.messageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.lorvidor.objetos.Cartao;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.stub.BackendStub;
import unnamed.ActivityUtils;
import unnamed.AddCardDialog;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.SelecaoCartaoDialog;

/** Cards: stored credit cards (register, remove), prepaid cards (list, balance, add) and their top-up. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    @After
    public void tearDown() {
        server.stop();
        // AppState.settings is static and shared by every screen. Replacing it keeps garages,
        // amounts, the card number and payment flags from leaking into the next test.
        AppState.settings = new AppSettings();
    }

    @Test
    public void registerCard_duplicateAndRefusedNumber() throws Exception {
        CadastroCartao screen = Robolectric.buildActivity(CadastroCartao.class).setup().get();

        // Each add waits for the list to grow before the next one. The card appears only after
        // background work posts back, and a second add started early would race the first.
        addCard(screen, "4111111111111111");
        TestSupport.idleUntil(() -> screen.cartoes.size() == 1);
        addCard(screen, "5555555555554444");
        TestSupport.idleUntil(() -> screen.cartoes.size() == 2);

        // the brand follows the number; the masked numbers are listed and saved under CARTOES
        assertEquals("mastercard", screen.cartoes.get(1).getBandeira());
        assertEquals(2, screen.adapter.getCount());
        // Rows keep only the last four digits visible. The full number is what the encryption
        // request receives, as the next assertion shows.
        assertEquals("**** **** **** 4444", screen.adapter.getItem(1).number);
        assertEquals(2, savedCards().size());
        assertTrue(server.lastBody("criptografarCartao").contains("\"numeroDoCartao\":\"5555555555554444\""));

        // the same card again: the duplicate message, nothing added
        addCard(screen, "4111111111111111");
        // The duplicate message is a toast, not a dialog, so the wait polls the latest toast text.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.dialog_cartao_cadastrado), ShadowToast.getTextOfLatestToast());
        // The repeated number adds no entry, and the count stays at the two from before.
        assertEquals(2, screen.cartoes.size());

        // an empty number: the server's refusal is shown
        ShadowDialog.reset();
        addCard(screen, "");
        // Waits past the progress dialog until a dialog with message text is up.
        awaitMessage(screen.progressDialog);
        assertEquals("Cartão inválido", messageOf(ShadowDialog.getLatestDialog()));
        assertEquals(2, savedCards().size());
        // After a refusal the add button is enabled again, so the user can retry.
        assertTrue(screen.addButton.isEnabled());
    }

    @Test
    public void removeCard() {
        // Presets two cards straight into storage, with no dialog and no server call. Index 0 is
        // the visa card and index 1 the mastercard.
        saveCards("4111111111111111", "5555555555554444");
        CadastroCartao screen = Robolectric.buildActivity(CadastroCartao.class).setup().get();
        assertEquals(2, screen.adapter.getCount());

        ListView list = screen.findViewById(R.id.listCartoes);
        // The row view is built straight from the adapter, so its remove button can be clicked
        // without laying out the list.
        screen.adapter.getView(0, null, list).findViewById(R.id.btRemover).performClick();

        // Removing row 0 drops the first card from both the adapter and storage, leaving only the
        // mastercard.
        assertEquals(1, screen.adapter.getCount());
        assertEquals("**** **** **** 4444", screen.adapter.getItem(0).number);
        assertEquals(1, savedCards().size());
        assertEquals("mastercard", savedCards().get(0).getBandeira());
    }

    @Test
    public void prepaidCardsListAndBalance() throws Exception {
        // Only the first card is registered with the server, with the 29 that the balance
        // assertion expects back as Moeda(29L). The second card is only removed later.
        server.prepaid("2000000000000001", "GAR1", "Maria Souza", 29);
        savePrepaid(prepaid("2000000000000001", "GAR1", "Garagem Central", "Maria Souza"),
                prepaid("2000000000000002", "GAR2", "Garagem Norte", "Joao Lima"));
        CartoesDebito screen = Robolectric.buildActivity(CartoesDebito.class).setup().get();
        assertEquals(2, screen.cardAdapter.getCount());
        assertEquals("Joao Lima", screen.cardAdapter.getItem(1).holderName);
        assertEquals("Garagem Norte", screen.cardAdapter.getItem(1).garageName);

        ShadowDialog.reset();
        rowButton(screen, 0, R.id.btSaldo);
        awaitMessage(screen.cancelDialog);
        // Once the balance query has ended, the adapter takes clicks again.
        assertTrue(screen.cardAdapter.clickEnabled);

        assertEquals("Saldo do cartão: " + new Moeda(29L), messageOf(ShadowDialog.getLatestDialog()));
        // The query path carries both the card number and its garage key.
        assertTrue(server.requests.toString().contains("/consultarCartao/cartao/2000000000000001/chaveGaragem/GAR1/"));

        // remove the second card
        rowButton(screen, 1, R.id.btRemover);
        assertEquals(1, screen.cardAdapter.getCount());
        assertEquals(1, savedPrepaid().size());
    }

    @Test
    public void addPrepaidCard_garageAndNumber_refusedCardShowsItsMessage() throws Exception {
        CartoesDebito list = Robolectric.buildActivity(CartoesDebito.class).setup().get();
        // The add button starts the next screen only after background work. The start is awaited,
        // and by then AppState.settings.garagens holds the two garages the server offers.
        list.addButton.performClick();
        TestSupport.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CartoesDebitoAdicionarCartao.class.getName(), next.getComponent().getClassName());
        assertEquals(2, AppState.settings.garagens.size());

        CartoesDebitoAdicionarCartao add = Robolectric.buildActivity(CartoesDebitoAdicionarCartao.class, next).setup().get();
        ShadowDialog.reset();
        // First try: garage index 0 with a number the server refuses. The refusal shows erro_16
        // and the screen stays open.
        add.garageSpinner.setSelection(0);
        add.cardNumberField.setText("2000000000000009");
        add.addButton.performClick();
        awaitMessage(add.cancelDialog);
        assertEquals(add.getString(R.string.erro_16), messageOf(ShadowDialog.getLatestDialog()));
        assertFalse(add.isFinishing());

        // Dismissing and idling clears the error dialog, so the second try's outcome is not
        // confused with it.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Second try: garage index 1 with an accepted number. Success finishes the screen.
        add.garageSpinner.setSelection(1);
        add.cardNumberField.setText("2000000000000002");
        add.addButton.performClick();
        TestSupport.idleUntil(add::isFinishing);

        List<CartaoDebito> saved = savedPrepaid();
        // Only the accepted card is saved, with the holder and garage key from the server's
        // answer.
        assertEquals(1, saved.size());
        assertEquals("Joao Lima", saved.get(0).getTitular());
        assertEquals("GAR2", saved.get(0).getGaragem().getKey());
    }

    @Test
    public void topUpWithStoredCard_showsReceipt() throws Exception {
        CadastroCartao cards = Robolectric.buildActivity(CadastroCartao.class).setup().get();
        // The stored cards come from real adds here, not from saveCards, so each holds the token
        // the server returned. The request check below compares against that token.
        addCard(cards, "4111111111111111");
        TestSupport.idleUntil(() -> cards.cartoes.size() == 1);
        addCard(cards, "5555555555554444");
        TestSupport.idleUntil(() -> cards.cartoes.size() == 2);

        CartoesDebitoAdicionarSaldo topUp = openTopUp();
        // Index 1 picks the second amount; openTopUp already checked that there is more than one.
        topUp.spinnerValores.setSelection(1);
        // The stored-card button shows SelecaoCartaoDialog under the tag Adicionar Saldo. The idle
        // lets the fragment transaction run before the lookup.
        topUp.btCartaoCadastrado.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelecaoCartaoDialog picker = (SelecaoCartaoDialog) topUp.getSupportFragmentManager().findFragmentByTag("Adicionar Saldo");
        // Both stored cards are offered, in storage order.
        assertEquals(2, picker.spinnerCartao.getCount());
        picker.spinnerCartao.setSelection(1);
        picker.editCodigo.setText("123");
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent receipt = awaitStarted(topUp, CartoesDebitoPagamentoAprovado.class);
        String body = server.lastBody("creditarCartao");
        // The credit request carries the chosen amount's value, the encrypted token of the second
        // card and the typed code.
        assertTrue(body, body.contains("\"valor\":" + AppState.settings.valores.get(1).getValor()));
        assertTrue(body, body.contains("\"cartaoCriptografado\":\"" + cards.cartoes.get(1).getCartaoCriptografado() + "\""));
        assertTrue(body, body.contains("\"codigoDeSeguranca\":\"123\""));

        CartoesDebitoPagamentoAprovado shown = Robolectric.buildActivity(CartoesDebitoPagamentoAprovado.class, receipt).setup().get();
        // The receipt screen shows the comprovante value that the payment left in
        // AppState.settings.
        assertEquals(AppState.settings.comprovante, ((TextView) shown.findViewById(R.id.editComprovante)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.textTicket)).getText().toString().endsWith("0001"));
        shown.findViewById(R.id.btFinalizar).performClick();
        // Finishing the receipt sets result code 9 for the screen that started it.
        assertEquals(9, shadowOf(shown).getResultCode());
    }

    @Test
    public void topUpWithNewCard_andCpf() throws Exception {
        CartoesDebitoAdicionarSaldo topUp = openTopUp();
        // an invalid document: error 7, and the continue button works again
        topUp.editRps.setText("12345678900");
        topUp.btContinuar.performClick();
        assertEquals(topUp.getString(R.string.erro_7), messageOf(ShadowDialog.getLatestDialog()));
        assertTrue(topUp.btContinuar.isEnabled());

        // This document number passes the check and leads to the TAG_CARTAO_NOVO confirmation
        // dialog. Its positive button starts the new-card screen.
        topUp.editRps.setText("52998224725");
        topUp.btContinuar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment cpf = (DialogFragment) topUp.getSupportFragmentManager().findFragmentByTag("TAG_CARTAO_NOVO");
        assertNotNull(cpf);
        ((AlertDialog) cpf.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted(topUp, CartoesDebitoAdicionarSaldoCartao.class);

        CartoesDebitoAdicionarSaldoCartao card = Robolectric.buildActivity(CartoesDebitoAdicionarSaldoCartao.class, next).setup().get();
        // No amount was chosen on this path, and the new-card screen shows the first one.
        assertEquals(AppState.settings.valores.get(0).toString(), card.textValor.getText().toString());
        card.editNumero.setText("4111111111111111");
        // Expiry typed as 12/2099 is sent as 122099, with the slash removed, per the body check
        // below.
        card.editValidade.setText("12/2099");
        card.editCodigo.setText("456");
        card.btConfirmar.performClick();

        awaitStarted(card, CartoesDebitoPagamentoAprovado.class);
        String body = server.lastBody("creditarCartao");
        // The card number and document go as JSON numbers, and the expiry and brand as strings.
        // The brand is derived from the number, since none was typed.
        assertTrue(body, body.contains("\"cartaoDeCredito\":4111111111111111"));
        assertTrue(body, body.contains("\"validade\":\"122099\""));
        assertTrue(body, body.contains("\"cpfCnpj\":52998224725"));
        assertTrue(body, body.contains("\"bandeira\":\"visa\""));
        // A paid top-up leaves the approval flag set in the shared settings.
        assertTrue(AppState.settings.pagamentoAprovado);
    }

    // --- helpers

    /** CartoesDebito row "adicionar saldo" → amounts fetched → the top-up screen. */
    private CartoesDebitoAdicionarSaldo openTopUp() throws Exception {
        // A single prepaid card is saved, so row 0 is that card. Its number must end up in
        // AppState.settings.numeroCartao.
        savePrepaid(prepaid("2000000000000001", "GAR1", "Garagem Central", "Maria Souza"));
        CartoesDebito list = Robolectric.buildActivity(CartoesDebito.class).setup().get();
        rowButton(list, 0, R.id.btAdicionarSaldo);
        // The top-up screen starts only after the amounts arrive. The assertions that follow rely
        // on the fetched list.
        Intent next = awaitStarted(list, CartoesDebitoAdicionarSaldo.class);
        assertEquals("2000000000000001", AppState.settings.numeroCartao);
        assertTrue(AppState.settings.valores.size() > 1);
        return Robolectric.buildActivity(CartoesDebitoAdicionarSaldo.class, next).setup().get();
    }


    private static AddCardDialog openAddCard(CadastroCartao screen, String number) {
        screen.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddCardDialog dialog = (AddCardDialog) screen.getSupportFragmentManager().findFragmentByTag("Adicionar Cartão");
        dialog.cardNumberField.setText(number);
        // leaving the number field picks the brand
        dialog.cardNumberField.setFocusable(false);
        dialog.cardNumberField.getOnFocusChangeListener().onFocusChange(dialog.cardNumberField, false);
        return dialog;
    }

    private static void addCard(CadastroCartao screen, String number) {
        confirm(openAddCard(screen, number));
    }

    private static void confirm(AddCardDialog dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This idle only runs what the click posted. Server replies may come later, so callers
        // follow up with idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rowButton(CartoesDebito screen, int row, int id) {
        ListView list = screen.findViewById(R.id.listCartoes);
        // The row is built fresh from the adapter for each call. A click acts on that row's card
        // by its position.
        screen.cardAdapter.getView(row, null, list).findViewById(id).performClick();
    }

    /** Waits for a message dialog other than the given progress dialog. */
    private static void awaitMessage(Dialog progress) throws InterruptedException {
        // All four must hold: a dialog exists, it is not the progress dialog, the progress dialog
        // has closed, and the dialog has message text. A message dialog from an earlier step would
        // also pass, so callers reset ShadowDialog first.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != progress
                && !progress.isShowing() && messageOf(ShadowDialog.getLatestDialog()) != null);
    }


    private static void saveCards(String... numbers) {
        ArrayList<Cartao> cards = new ArrayList<>();
        for (String number : numbers) {
            Cartao c = new Cartao();
            // Stored the way the screen stores cards: the formatted number, a brand from the first
            // digit (4 gives visa, anything else mastercard), and a token built from the number.
            c.setCartao(ActivityUtils.formatCardNumber(number));
            c.setBandeira(number.startsWith("4") ? "visa" : "mastercard");
            c.setCartaoCriptografado("token" + number);
            cards.add(c);
        }
        ActivityUtils.saveList(RuntimeEnvironment.getApplication(), cards, "CARTOES");
    }

    private static List<Cartao> savedCards() {
        return ActivityUtils.loadList(RuntimeEnvironment.getApplication(),
                new com.google.gson.reflect.TypeToken<ArrayList<Cartao>>() {}, "CARTOES");
    }

    private CartaoDebito prepaid(String number, String key, String garageName, String titular) {
        Garagem g = new Garagem();
        g.setKey(key);
        g.setNome(garageName);
        // The logo link points at the BackendStub root, so any logo load is answered by the same
        // server.
        g.setLogoLink(server.root() + "/logos/" + key + ".png");
        CartaoDebito c = new CartaoDebito();
        c.setCartao(number);
        c.setTitular(titular);
        c.setGaragem(g);
        return c;
    }

    private static void savePrepaid(CartaoDebito... cards) {
        ArrayList<CartaoDebito> list = new ArrayList<>(java.util.Arrays.asList(cards));
        // Overwrites the whole CARTOESPREPAGO list, so each test starts from exactly the given
        // cards.
        ActivityUtils.saveList(RuntimeEnvironment.getApplication(), list, "CARTOESPREPAGO");
    }

    private static List<CartaoDebito> savedPrepaid() {
        return ActivityUtils.loadList(RuntimeEnvironment.getApplication(), new com.google.gson.reflect.TypeToken<ArrayList<CartaoDebito>>() {}, "CARTOESPREPAGO");
    }
}
