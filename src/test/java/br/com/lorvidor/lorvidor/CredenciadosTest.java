/*
 * Drives the accredited-user screens under Robolectric against a backend started in setUp and
 * stopped in tearDown, checking both what the screens show and the JSON bodies the backend
 * recorded. Each test seeds state, either by saving a list with save or by writing
 * AppState.settings, and builds the first activity. It then clicks through, catches each started
 * Intent with nextStarted and builds the next activity from it, so the flow moves screen by screen
 * as the app would. Asynchronous work is awaited with TestSupport.idleUntil or by idling the main
 * looper, and dialogs are read back through ShadowDialog with messageOf and titleOf.
 */
package br.com.lorvidor.lorvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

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
import java.util.Arrays;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RetornoMovimentacao;
import br.com.lorvidor.stub.BackendStub;
import unnamed.ActivityUtils;
import unnamed.AppSettings;
import unnamed.AppState;

/** Credenciados: add, password registration, top-up and statement against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CredenciadosTest {
    /**
     * Started fresh for each test; its requests list and lastBody let a test check what the
     * screens actually sent.
     */
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    @After
    public void tearDown() {
        server.stop();
        // AppState.settings is static and tests write into it, as the garagens assignment below
        // does, so it is replaced here to keep one test's values out of the next.
        AppState.settings = new AppSettings();
    }

    @Test
    public void addWithRegisteredPassword_savesItToTheList() throws Exception {
        // Seeds one saved entry so the list starts at a count of one and the entry added later is
        // expected at index 1.
        save(credenciado("1003", "Carla Dias", garagem("GAR2", "Garagem Norte")));
        Credenciados list = Robolectric.buildActivity(Credenciados.class).setup().get();
        assertEquals(1, list.adapter.getCount());

        list.btnAdicionar.performClick();
        // The click only queues the start; nextStarted waits for the Intent, and the add screen is
        // built from it so it receives the same extras.
        Intent next = nextStarted(list);
        assertEquals(CredenciadoAdicionar.class.getName(), next.getComponent().getClassName());
        CredenciadoAdicionar add = Robolectric.buildActivity(CredenciadoAdicionar.class, next).setup().get();
        // The add screen loads its garage choices during setup, and the first one offered is
        // expected to be Garagem Central.
        assertEquals("Garagem Central", add.garagemAdapter.getItem(0).getNome());
        add.numeroMatricula.setText("1001");
        add.btnAdicionar.performClick();
        // Saving happens only after an asynchronous lookup, so the test waits until the screen
        // finishes instead of idling once.
        TestSupport.idleUntil(add::isFinishing);

        // A new list screen rereads the saved list; the name and garage key of the new entry come
        // from the lookup, since the test typed only the number.
        Credenciados again = Robolectric.buildActivity(Credenciados.class).setup().get();
        assertEquals(2, again.adapter.getCount());
        assertEquals("Ana Pereira", again.adapter.getItem(1).getNome());
        assertEquals("GAR1", again.adapter.getItem(1).getGaragem().getKey());

        // the same matrícula and garage again is refused without a lookup
        int requests = server.requests.size();
        // Built without an Intent; the request count taken just before lets the test prove the
        // duplicate check runs before any request is made.
        CredenciadoAdicionar dup = Robolectric.buildActivity(CredenciadoAdicionar.class).setup().get();
        dup.numeroMatricula.setText("1001");
        dup.btnAdicionar.performClick();
        // One idle of the looper is enough here because no network call is involved.
        shadowOf(dup.getMainLooper()).idle();
        assertEquals(dup.getString(R.string.credenciado_ja_adicionado), messageOf(ShadowDialog.getLatestDialog()));
        assertEquals(requests, server.requests.size());
        // The screen stays open so the number can be changed.
        assertFalse(dup.isFinishing());
    }

    @Test
    public void registerPassword_checksTheFormAndSendsIt() throws Exception {
        // Seeds the garages directly, so the add screen has a garage to use without loading them
        // first.
        AppState.settings.garagens = new ArrayList<>(Arrays.asList(garagem("GAR1", "Garagem Central")));
        CredenciadoAdicionar add = Robolectric.buildActivity(CredenciadoAdicionar.class).setup().get();
        add.numeroMatricula.setText("1002");
        add.btnAdicionar.performClick();
        // The button is disabled while the lookup runs, so its being enabled again marks that the
        // answer has arrived.
        TestSupport.idleUntil(() -> add.btnAdicionar.isEnabled());

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.credenciado_cadastrar_senha_msg), messageOf(ask));
        // Accepting the prompt opens a second dialog, the registration form; assertNotEquals
        // confirms the latest dialog really moved on.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(add.getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(ask, form);

        // This CPF fails validation, so a toast appears and the form stays open; it differs from
        // the accepted one below only in its last digit.
        type(form, R.id.cpf, "52998224724");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("CPF inválido!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        type(form, R.id.cpf, "52998224725");
        type(form, R.id.email, "bruno@example.com");
        type(form, R.id.placa, "ABC1234");
        type(form, R.id.senha, "segredo1");
        type(form, R.id.senha2, "segredo2");
        // With a valid CPF, the mismatched confirmation is the next thing the form rejects.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Confirmação de senha diferente da senha!", ShadowToast.getTextOfLatestToast());

        type(form, R.id.senha2, "segredo1");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form closes only after the request goes through; a dialog naming the typed e-mail
        // follows.
        TestSupport.idleUntil(() -> !form.isShowing());

        assertTrue(messageOf(ShadowDialog.getLatestDialog()).contains("bruno@example.com"));
        String body = server.lastBody("cadastrarCredenciado");
        assertTrue(body, body.contains("\"matricula\":\"1002\""));
        assertTrue(body, body.contains("\"cpf\":\"52998224725\""));
        // The password travels only as ActivityUtils.hashSenha output; the next check makes sure
        // the plain text followed by a closing quote never appears as a JSON value.
        assertTrue(body, body.contains(ActivityUtils.hashSenha("segredo1")));
        assertFalse(body, body.contains("segredo1\""));
    }

    @Test
    public void topUp_opensTheReceiptAndUnwinds() throws Exception {
        save(credenciado("1001", "Ana Pereira", garagem("GAR1", "Garagem Central")));
        Credenciados list = Robolectric.buildActivity(Credenciados.class).setup().get();
        ListView listView = list.findViewById(R.id.listCredenciados);
        // getView builds the first row on its own, so its top-up button can be clicked without
        // laying out the ListView.
        list.adapter.getView(0, null, listView).findViewById(R.id.btSaldo).performClick();
        Intent next = nextStarted(list);
        assertEquals(CredenciadoAdicionarSaldo.class.getName(), next.getComponent().getClassName());
        CredenciadoAdicionarSaldo saldo = Robolectric.buildActivity(CredenciadoAdicionarSaldo.class, next).setup().get();
        assertTrue(saldo.spinnerValores.getCount() > 0);
        // The first amount on offer carries the bonus label.
        assertTrue(saldo.spinnerValores.getItemAtPosition(0).toString().contains(saldo.getString(R.string.credenciado_bonus)));

        // the password is checked first
        saldo.btConfirmar.performClick();
        assertEquals(saldo.getString(R.string.erro_12), messageOf(ShadowDialog.getLatestDialog()));
        // Dismiss and reset, so the waits below see only dialogs opened after this point.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        // a wrong password comes back from the server as a message; no receipt
        fill(saldo, "9999");
        saldo.btConfirmar.performClick();
        // Waits for a dialog that has message text; messageOf gives an empty string for dialogs
        // without a message view, so those do not end the wait.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !messageOf(ShadowDialog.getLatestDialog()).isEmpty());
        assertEquals(saldo.getString(R.string.pag_nao_autorizado), titleOf(ShadowDialog.getLatestDialog()));
        // A refused password must not open the receipt.
        assertNull(shadowOf(saldo).getNextStartedActivity());

        fill(saldo, "1234");
        saldo.btConfirmar.performClick();
        Intent receipt = nextStarted(saldo);
        assertEquals(PagamentoAprovado2.class.getName(), receipt.getComponent().getClassName());
        String body = server.lastBody("carregarCredenciado");
        // matricula is sent as an unquoted JSON number, while validade is sent as a quoted string.
        assertTrue(body, body.contains("\"matricula\":1001"));
        assertTrue(body, body.contains("\"validade\":\"122099\""));

        PagamentoAprovado2 aprovado = Robolectric.buildActivity(PagamentoAprovado2.class, receipt).setup().get();
        assertFalse(((TextView) aprovado.findViewById(R.id.editComprovante)).getText().toString().isEmpty());
        assertTrue(((TextView) aprovado.findViewById(R.id.textTicket)).getText().toString().endsWith("1001"));
        aprovado.findViewById(R.id.btFinalizar).performClick();
        // 9 is the code the receipt returns to close the flow; the test hands it back by hand with
        // the top-up screen's getRequestCode value and expects that screen to finish too.
        assertEquals(9, shadowOf(aprovado).getResultCode());
        saldo.onActivityResult(saldo.getRequestCode(), 9, null);
        assertTrue(saldo.isFinishing());
    }

    @Test
    public void statement_showsSignsColoursAndRunningBalance() throws Exception {
        save(credenciado("1001", "Ana Pereira", garagem("GAR1", "Garagem Central")));
        Credenciados list = Robolectric.buildActivity(Credenciados.class).setup().get();
        ListView listView = list.findViewById(R.id.listCredenciados);
        list.adapter.getView(0, null, listView).findViewById(R.id.btExtrato).performClick();
        Intent next = nextStarted(list);
        assertEquals(CredenciadosExtrato.class.getName(), next.getComponent().getClassName());

        CredenciadosExtrato extrato = Robolectric.buildActivity(CredenciadosExtrato.class, next).setup().get();
        ListView rows = extrato.findViewById(R.id.list);
        // More than one row is needed for the sign, colour and running-total checks below to cover
        // both a top-up and a use.
        assertTrue(rows.getAdapter().getCount() > 1);
        String saldo = ((TextView) extrato.findViewById(R.id.valor)).getText().toString();
        // 20.00 + 20.00 + 2.50 bonus - 4.35, to the cent; the row before the 4.35 use held 42.50
        assertEquals(new Moeda(3815L).toString(), saldo);
        // Rows run newest first: row 0 is the 4.35 use shown with a minus sign, and row 1 holds
        // the total before it, so 4250 - 435 = 3815 cents remain.
        assertEquals("-" + new Moeda(435L), ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.valor)).getText().toString());
        assertEquals(new Moeda(4250L).toString(), ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.total)).getText().toString());
        int positivo = ContextCompat.getColor(extrato, R.color.valor_positivo);
        int negativo = ContextCompat.getColor(extrato, R.color.valor_negativo);
        // Every row must show its type's value text; top-ups must read with a plus in the positive
        // colour and uses with a minus in the negative colour, while other types get no sign or
        // colour check.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            RetornoMovimentacao mov = (RetornoMovimentacao) rows.getAdapter().getItem(i);
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            TextView valor = row.findViewById(R.id.valor);
            assertEquals(mov.getTipo().value, ((TextView) row.findViewById(R.id.tipo)).getText().toString());
            if (i == 0)
                assertEquals(saldo, ((TextView) row.findViewById(R.id.total)).getText().toString());
            if (mov.getTipo() == RetornoMovimentacao.TipoMovimentacao.RECARGA) {
                assertTrue(valor.getText().toString().startsWith("+"));
                assertEquals(positivo, valor.getCurrentTextColor());
            } else if (mov.getTipo() == RetornoMovimentacao.TipoMovimentacao.UTILIZACAO) {
                assertTrue(valor.getText().toString().startsWith("-"));
                assertEquals(negativo, valor.getCurrentTextColor());
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------------

    private static Garagem garagem(String key, String nome) {
        Garagem g = new Garagem();
        g.setKey(key);
        g.setNome(nome);
        return g;
    }

    private static Credenciado credenciado(String matricula, String nome, Garagem garagem) {
        Credenciado c = new Credenciado();
        c.setMatricula(matricula);
        c.setNome(nome);
        c.setGaragem(garagem);
        return c;
    }

    private static void save(Credenciado... credenciados) {
        // Writes under the VAR_CREDENCIADOS key, which the list screen reads, as the counts
        // asserted after each save show.
        ActivityUtils.saveList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(credenciados)), "VAR_CREDENCIADOS");
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the Intent it polls for, since a lambda cannot
        // assign a local; getNextStartedActivity removes the Intent it returns, so the first
        // non-null result must be stored.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void fill(CredenciadoAdicionarSaldo saldo, String senha) {
        saldo.editSenha.setText(senha);
        // The card fields are the same on every attempt; only the password changes between the
        // refused and the accepted try.
        saldo.editNumero.setText("4111111111111111");
        saldo.editValidade.setText("122099");
        saldo.editCodigo.setText("123");
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String titleOf(Dialog dialog) {
        // Reads the title through the alertTitle view id used by appcompat alert dialogs.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Returns an empty string rather than null when the dialog has no message view, so callers
        // can compare or call isEmpty directly.
        return message == null ? "" : message.getText().toString();
    }
}
