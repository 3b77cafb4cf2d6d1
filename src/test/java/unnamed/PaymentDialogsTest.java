/*
 * Robolectric tests of the invoice-data dialogs PagamentoTicket opens before a card payment, and
 * of HttpApi's status conventions. openDialog types a CPF or CNPJ into the screen and presses
 * continue; the dialog fragment is then found by tag and driven through its fields and buttons.
 * Each test runs against BackendStub, which also answers the CEP lookup, and starts with a ticket,
 * fare and entry time in the static AppState.settings, which tearDown replaces with fresh
 * settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.lorvidor.PagamentoCartao;
import br.com.lorvidor.lorvidor.PagamentoTicket;
import br.com.lorvidor.lorvidor.enums.UnidadeFederativa;
import br.com.lorvidor.lorvidor.objetos.DadosEndereco;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.stub.BackendStub;

/** Payment dialogs: CPF and CNPJ invoice data (CEP lookup, state → city list), and HttpApi's result conventions. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {

    /**
     * The local stub both the payment screen and the CEP lookup reach; its requests list records
     * each request received.
     */
    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        // Gives PagamentoTicket a ticket, a fare of 1100 and an entry time to work with.
        AppState.settings.numeroTicket = "100000000001";
        AppState.settings.tarifa = 1100;
        AppState.settings.dataDeEntrada = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        server.stop();
        AppState.settings = new AppSettings();
    }

    @Test
    public void cpfDialog_validatesEmailAndPassesData() {
        PagamentoTicket screen = Robolectric.buildActivity(PagamentoTicket.class).setup().get();
        AlertDialog dialog = openDialog(screen, "529.982.247-25");
        // Typed with spaces around it; the stored name below is trimmed.
        type(dialog, R.id.nome, "  Maria Souza ");
        type(dialog, R.id.email, "maria@");

        // An email with nothing after "@" puts the error on the TextInputLayout, keeps the dialog
        // open and stores nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextInputLayout email = dialog.findViewById(R.id.inputLayoutEmail);
        assertEquals(screen.getString(R.string.dialog_email_invalido), String.valueOf(email.getError()));
        assertTrue(dialog.isShowing());
        assertNull(AppState.settings.dadosCpf);

        type(dialog, R.id.email, "maria@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dismissal and the start of the next screen are processed.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("Maria Souza", AppState.settings.dadosCpf.getNome());
        assertEquals("maria@example.com", AppState.settings.dadosCpf.getEmail());
        // Valid data lands in AppState.settings.dadosCpf and PagamentoCartao is started.
        assertEquals(PagamentoCartao.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cnpjDialog_cepLookupFillsAddressAndCityList() throws Exception {
        PagamentoTicket screen = Robolectric.buildActivity(PagamentoTicket.class).setup().get();
        AlertDialog dialog = openDialog(screen, "11222333000181");
        // The same tag finds the CnpjDialog, exposing its state and city adapters.
        CnpjDialog form = (CnpjDialog) screen.getSupportFragmentManager().findFragmentByTag(PagamentoTicket.TAG_CARTAO_NOVO);

        // a state picked by hand: its cities come from the database, ordered
        Spinner uf = dialog.findViewById(R.id.uf);
        // Picking DF by hand loads its single city, Brasília.
        uf.setSelection(form.adapterUf.getPosition(UnidadeFederativa.DF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, form.adapterMunicipio.getCount());
        assertEquals("Brasília", form.adapterMunicipio.getItem(0).toString());

        type(dialog, R.id.cep, "01310-100");
        dialog.findViewById(R.id.buttonCepSearch).performClick();
        // Waits until the lookup's answer has filled the district field.
        TestSupport.idleUntil(() -> text(dialog, R.id.bairro).length() > 0);

        // The CEP goes into the request path as eight digits, the dash removed.
        assertTrue(server.requests.contains("GET /ws/01310100/json/"));
        assertEquals("Avenida Paulista", text(dialog, R.id.endereco));
        // The answer also selects the state, which reloads the city list, 645 entries for SP, and
        // selects the city it names.
        assertEquals(UnidadeFederativa.SP, uf.getSelectedItem());
        assertEquals(645, form.adapterMunicipio.getCount());
        assertEquals("São Paulo", ((Spinner) dialog.findViewById(R.id.cidade)).getSelectedItem().toString());
        // After the answer the search button is back and the progress bar hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonCepSearch).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());

        // required fields left blank keep the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A blank company name marks its field and stores nothing.
        assertNotNull(((EditText) dialog.findViewById(R.id.razaoSocial)).getError());
        assertNull(AppState.settings.dadosCnpj);

        type(dialog, R.id.razaoSocial, "Lorvidor Ltda");
        type(dialog, R.id.numero, "1000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("Lorvidor Ltda", AppState.settings.dadosCnpj.getRazaoSocial());
        // Municipal registration left blank is stored as null.
        assertNull(AppState.settings.dadosCnpj.getInscricaoMunicipal());
        DadosEndereco endereco = AppState.settings.dadosCnpj.getDadosEndereco();
        assertEquals(UnidadeFederativa.SP, endereco.getUf());
        assertEquals("São Paulo", endereco.getCidade());
        // The address keeps the lookup's city code and the CEP as digits only.
        assertEquals("3550308", endereco.getIbge());
        assertEquals("01310100", endereco.getCep());
    }

    @Test
    public void cnpjDialog_badOrUnknownCep() throws Exception {
        PagamentoTicket screen = Robolectric.buildActivity(PagamentoTicket.class).setup().get();
        AlertDialog dialog = openDialog(screen, "11222333000181");

        // not eight digits: marked on the field, nothing asked
        type(dialog, R.id.cep, "1234");
        dialog.findViewById(R.id.buttonCepSearch).performClick();
        assertEquals(screen.getString(R.string.cep_invalido), String.valueOf(((EditText) dialog.findViewById(R.id.cep)).getError()));
        // No request has reached the stub in this test, so an empty log shows the bad CEP was
        // never sent.
        assertTrue(server.requests.isEmpty());

        // Eight digits the stub does not know: the lookup fails with a toast, fills nothing and
        // hides the progress bar again.
        type(dialog, R.id.cep, "99999999");
        dialog.findViewById(R.id.buttonCepSearch).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.falha_consulta_cep), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog, R.id.endereco));
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());

        // cancel gives the buttons back
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel re-enables the continue button and stores no CNPJ data.
        assertTrue(screen.btContinuar.isEnabled());
        assertNull(AppState.settings.dadosCnpj);
    }

    @Test
    public void httpApi_resultConventions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object body = Collections.singletonMap("numeroTicket", "1");

        // POST keeps the server's status and body
        RespostaHttp refused = HttpApi.postJson(server.baseUrl() + "/2/ticket?apiKey=0&apiKeyId=2", body, activity);
        assertEquals(401, refused.getStatus());
        assertEquals("Chave de acesso inválida", new JSONObject(refused.getMensagem()).getString("mensagem"));

        // GET keeps the server's status too, and requestMessage takes only a 200 as a message
        assertEquals(404, HttpApi.fetchResponse(server.baseUrl() + "/nada?apiKeyId=2").getStatus());
        try {
            HttpApi.requestMessage(activity, server.baseUrl() + "/nada?apiKeyId=2");
            fail("an error status is no message");
        } catch (ServiceException expected) {
        }

        // no answer: -1 and an empty message
        int closed;
        // Binds a free port and closes it at once, so nothing listens there when the requests
        // below connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RespostaHttp none = HttpApi.postJson("http://127.0.0.1:" + closed + "/2/ticket", body, activity);
        // With no answer at all, both calls report -1 instead of throwing, and postJson an empty
        // message.
        assertEquals(-1, none.getStatus());
        assertEquals("", none.getMensagem());
        assertEquals(-1, HttpApi.fetchResponse("http://127.0.0.1:" + closed + "/x").getStatus());
    }

    /** Types the document and presses "new card": an 11-digit one opens the CPF dialog, a 14-digit one the CNPJ dialog. */
    private static AlertDialog openDialog(PagamentoTicket screen, String documento) {
        screen.editRps.setText(documento);
        screen.btContinuar.performClick();
        // Idles so the dialog fragment's transaction has committed and the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PagamentoTicket.TAG_CARTAO_NOVO);
        return (AlertDialog) fragment.getDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }
}
