/*
 * Manages the credit card list screen. onCreate loads the saved Cartao list from the "CARTOES" key
 * and shows each entry as a CardItem in the list adapter, keeping the same order. The add button
 * opens AddCardDialog with the current month and year, and the CardDialogListener callbacks turn
 * the button back on. saveCard checks the holder, then an AsyncTask posts the number, expiry,
 * holder and device id to the criptografarCartao endpoint. On success the encrypted value is
 * checked for duplicates, appended to both cartoes and the adapter, and the whole list is saved
 * again.
 */
package br.com.lorvidor.lorvidor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.lorvidor.lorvidor.objetos.Cartao;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.CriptografarCartaoRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.AddCardDialog;
import unnamed.App;
import unnamed.AppState;
import unnamed.BrandIcons;
import unnamed.CardAdapter;
import unnamed.CardBrand;
import unnamed.CardDialogListener;
import unnamed.CardItem;
import unnamed.HttpApi;
import unnamed.NumberPicker;
import unnamed.StringHelper;

/**
 * Classe que gerencia a tela de cadastro de Cartões
 */
public class CadastroCartao extends AppState implements CardDialogListener {

    /**
     * Application context, set in onCreate and used for Toasts and for loading brand icons,
     * including from the task's onPostExecute.
     */
    public Context context;

    /**
     * Guarda a lista de Cartões
     */
    public ArrayList<Cartao> cartoes;

    /**
     * Guarda o número do mês
     */
    public static int mes;

    /**
     * Guarda o ano.
     */
    public static int ano;

    /**
     * Guarda um ArrayAdapter genérico
     */
    public ArrayAdapter<CardItem> adapter;

    /**
     * Guarda uma instância do botão
     *
     */
    public Button addButton;

    /**
     * Faz o tratamento do botão Voltar
     */
    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Faz o tratamento para o botão Adicionar Cartão
     */
    public final View.OnClickListener addCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button stays disabled until updateButtons, enableAddButton,
            // enableButtonAfterCancel or saveCard enables it again, so a second tap cannot open
            // another dialog.
            addButton.setEnabled(false);
            final AddCardDialog addCardDialog = new AddCardDialog();
            final Bundle args = new Bundle();
            // The dialog receives the month (1 to 12) and the year reduced in onCreate, which
            // saveCard later rebuilds as "20" plus two digits.
            args.putInt("mes", mes);
            args.putInt("ano", ano);
            addCardDialog.setArguments(args);
            addCardDialog.show(getSupportFragmentManager(), "Adicionar Cartão");
        }
    };

    /**
     * Reabilita o botão Adicionar Cartão
     */
    @Override
    public void updateButtons() {
        addButton.setEnabled(true);
    }

    /**
     * Habilita o botão Adicionar Cartão
     */
    @Override
    public void enableAddButton() {
        addButton.setEnabled(true);
    }

    /**
     * Reabilita o botão Adicionar Cartão.
     * @param addCardDialog A instância do Dialog com o cartão.
     */
    @Override
    public void enableButtonAfterCancel(AddCardDialog addCardDialog) {
        addButton.setEnabled(true);
    }

    /**
     * Faz a validação e criptografação do Cartão
     * @param addCardDialog A instância do Dialog com o cartão.
     * @return false se o portador for obrigatório e não tiver sido informado
     */
    @Override
    public boolean saveCard(final AddCardDialog addCardDialog) {

        // Coletando as informações da interface
        addButton.setEnabled(true);

        final CharSequence cardNumber = addCardDialog.cardNumberField.getText();
        final String monthText, yearText, holder;
        final String brand;
        final NumberPicker monthPicker = addCardDialog.monthPicker;
        final NumberPicker yearPicker = addCardDialog.yearPicker;

        // Month and year are zero-padded; for example, month 3 and year value 31 give "03" and
        // "2031", so validade in the request becomes "032031".
        monthText = String.format(Locale.US, "%02d", monthPicker.getValue());
        yearText = String.format(Locale.US, "20%02d", yearPicker.getValue());
        // The brand is lowercased with Locale.US and is stored and compared in this form in the
        // duplicate check of onPostExecute.
        brand = addCardDialog.brandSpinner.getSelectedItem().toString().toLowerCase(Locale.US);
        // A dialog without a holder field gives an empty holder, which fails the check below
        // whenever the SOLICITAR_PORTADOR preference is true.
        holder = addCardDialog.holderField == null ? "" : addCardDialog.holderField.getText().toString();

        // Defaults to false, so the holder is optional unless the preference has been set.
        final boolean holderRequired = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("SOLICITAR_PORTADOR", false);

        if (holderRequired && holder.length() == 0) {
            Toast.makeText(context, R.string.dialog_portador_invalido, Toast.LENGTH_LONG).show();
            // Returning false skips the request entirely; the add button was already enabled again
            // above.
            return false;
        }

        // Incializando a tarefa.
        task = new AsyncTask<Void, Void, Erro>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows the inherited progressDialog; onPostExecute dismisses it on every outcome.
                progressDialog.show();
            }

            @Override
            protected Erro doInBackground(Void... params) {

                final Activity activity = CadastroCartao.this;
                final String validade = monthText + yearText;
                String portador = holder;
                final String udid = ActivityUtils.getOrCreateUdid(activity);
                if (portador == null) {
                    portador = "";
                }

                // The apiKey parameter is the SHA1 hash, computed by StringHelper, of validade,
                // portador and udid joined together; apiKeyId from App is then appended as a
                // second query parameter.
                final String url = ActivityUtils.addQueryParam(
                        String.format("%s/2/criptografarCartao?apiKey=%s",
                                ((App) activity.getApplication()).getBaseUrl(),
                                StringHelper.hash((App) activity.getApplication(),
                                        StringHelper.join(validade, portador, udid), "SHA1")),
                        "apiKeyId",
                        ((App) activity.getApplication()).getApiKeyId());

                final CriptografarCartaoRequest request = new CriptografarCartaoRequest();
                request.setNumeroDoCartao(cardNumber.toString());
                request.setPortador(portador);
                request.setValidade(validade);
                request.setUdid(udid);

                // This POST blocks until the server answers, which is acceptable here because
                // doInBackground runs off the UI thread.
                final RespostaHttp respostaHttp = HttpApi.postJson(url, request, activity);

                Erro err;

                final int status = respostaHttp.getStatus();

                // A status of -1 becomes error code 9 and is reported through showError; any other
                // status has its body parsed as JSON.
                if (status == -1){
                    err = new Erro(9);
                } else {
                    final String msg = respostaHttp.getMensagem();
                    err = new Erro();

                    // The code is preset to 10000 so that an empty cartaoCriptografado ends in the
                    // server message path of onPostExecute.
                    err.setErro(10000);
                    try {
                        final JSONObject jObj = new JSONObject(msg);
                        final String cartaoCripto = jObj.getString("cartaoCriptografado");

                        // An empty cartaoCriptografado keeps code 10000 with the server's
                        // "mensagem"; if "mensagem" is absent, getString throws and the catch
                        // changes the code to 10.
                        if(cartaoCripto == null || cartaoCripto.length() <= 0){
                            err.setErro(10000);
                            err.setMensagem(jObj.getString("mensagem"));
                        }else{
                            // Code 0 marks success, and the message field then holds the encrypted
                            // card instead of text.
                            err.setErro(0);
                            err.setMensagem(cartaoCripto);
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing key becomes error code 10, reported through
                        // showError.
                        err.setErro(10);
                    }
                }

                return err;

            }

            @Override
            protected void onPostExecute(Erro erro) {

                super.onPostExecute(erro);

                // The dialog is dismissed before branching so that every outcome closes the
                // progress dialog.
                ActivityUtils.dismissDialog(CadastroCartao.this.progressDialog);

                if (erro.getErro() == 0) {

                    boolean cartaoJaExistente = false;
                    final String cartaoCriptografado = erro.getMensagem();

                    // A card counts as already registered only when both the encrypted value and
                    // the lowercase brand match an entry; the same encrypted value under another
                    // brand is added as new.
                    for (Cartao cartaoJC : cartoes) {
                        if (cartaoJC.getCartaoCriptografado().equals(cartaoCriptografado) &&
                                cartaoJC.getBandeira().equals(brand)) {
                            cartaoJaExistente = true;
                            break;
                        }
                    }

                    if(cartaoJaExistente){
                        Toast.makeText(context, R.string.dialog_cartao_cadastrado, Toast.LENGTH_LONG).show();
                    }else {
                        // The formatted number is kept for display next to the encrypted value,
                        // and cartoes and the adapter receive the new entry in the same order so
                        // their positions stay aligned.
                        final Cartao cartao = new Cartao();
                        cartao.setCartao(ActivityUtils.formatCardNumber(cardNumber));
                        cartao.setBandeira(brand);
                        cartao.setCartaoCriptografado(erro.getMensagem());
                        cartoes.add(cartao);

                        final CardItem newCardItem = new CardItem();

                        newCardItem.number = ActivityUtils.formatCardNumber(cardNumber);
                        int icon = ActivityUtils.brandResId(brand);
                        newCardItem.icon = BrandIcons.Loader.lazyLoad(context, icon);

                        adapter.add(newCardItem);
                        adapter.notifyDataSetChanged();

                        // The whole list is rewritten under "CARTOES", the key that onCreate
                        // reads.
                        ActivityUtils.saveList(CadastroCartao.this, cartoes, "CARTOES");
                    }

                } else if (erro.getErro() == 10000) {
                    // Code 10000 carries the server's own text; codes 9, 10 and any other nonzero
                    // code go to showError as numbers.
                    ActivityUtils.showMessage("Erro ao adicionar cartão!",
                            erro.getMensagem(),
                            CadastroCartao.this
                    );
                } else {
                    ActivityUtils.showError(erro.getErro(), CadastroCartao.this);
                }
            }
        }.execute();
        return true;
    }

    /**
     * Seleciona a bandeira a partir do número
     * @param addCardDialog A instância do Dialog com o cartão.
     */
    @Override
    public void selectBrandFromNumber(AddCardDialog addCardDialog) {

        // Returns while the number field has focus, so the brand is only chosen when this is
        // called with focus elsewhere.
        if (addCardDialog.cardNumberField.hasFocus()) {
            return;
        }

        final String pan = addCardDialog.cardNumberField.getText().toString();

        String brand = null;

        // The first CardBrand in declaration order whose pattern matches wins, and String.matches
        // needs the whole number to match, so the enum order decides between overlapping patterns.
        for (CardBrand cardBrand : CardBrand.values()) {
            if (pan.matches(cardBrand.pattern())) {
                brand = cardBrand.toString();
                break;
            }
        }

        final Spinner brandSpinner = addCardDialog.brandSpinner;
        final Adapter brandAdapter = brandSpinner.getAdapter();

        // When no pattern matches, the selected brand stays as it is.
        if (brand != null) {
            // The brand is looked up by its enum toString in the spinner adapter, so the spinner
            // entries have to equal those strings.
            brandSpinner.setSelection(
                    ((ArrayAdapter) brandAdapter).getPosition(brand)
            );
        }
    }

    /**
     * Recupera os cartões salvos e monta a interface de Cartão
     * @param savedInstanceState  Sistema de persistência
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tela_cartoes);
        context = getApplicationContext();
        final Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; these static fields fill in the
        // dialog arguments in addCardListener.
        mes = calendar.get(Calendar.MONTH) + 1;
        // The remainder by 1000 keeps the last three digits, which is 0 to 99 for years in the
        // 2000s, the two-digit form that the "20%02d" format in saveCard expands.
        ano = calendar.get(Calendar.YEAR) % 1000;

        cartoes = ActivityUtils.loadList(this,
                new TypeToken<ArrayList<Cartao>>() {},
                "CARTOES"
        );

        // A null result from loadList means nothing is stored under "CARTOES"; starting with an
        // empty list keeps the loop below and the duplicate check working.
        if (cartoes == null) {
            cartoes = new ArrayList<>();
        }

        addButton = (Button) findViewById(R.id.btadicionar);

        ListView listView = (ListView) findViewById(R.id.listCartoes);
        ArrayList<CardItem> cardItems = new ArrayList<>();

        // CardAdapter receives both the display items and the Cartao list; the items are added
        // below in the order of cartoes.
        adapter = new CardAdapter(this, cardItems, cartoes);

        listView.setAdapter(adapter);

        addButton.setOnClickListener(addCardListener);
        findViewById(R.id.btvoltar).setOnClickListener(closeListener);

        for (Cartao cartao : cartoes) {

            CardItem cardItem = new CardItem();
            cardItem.number = ActivityUtils.formatCardNumber(cartao.getCartao());
            int icon = ActivityUtils.brandResId(cartao.getBandeira());
            cardItem.icon = BrandIcons.Loader.lazyLoad(context, icon);

            adapter.add(cardItem);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Retorna o identificador da tela
     * @return o identificador desta tela
     */
    @Override
    public int getRequestCode() {
        // Request code 33 identifies this screen.
        return 33;
    }
}
