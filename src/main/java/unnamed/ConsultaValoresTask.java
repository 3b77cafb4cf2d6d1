/*
 * Runs for the debit card chosen on CartoesDebito. doInBackground builds the
 * consultarValoresCartao URL from the card number, the garage key, the udid and a SHA1 key, and
 * adds apiKeyId. It then reads the amounts and the CVV and prefix settings into fields, returning
 * Erro 0, 9 (HTTP or parse failure) or 16 (card not valid). onPostExecute dismisses cancelDialog
 * and on success copies those values and the card into AppState.settings before opening
 * CartoesDebitoAdicionarSaldo; otherwise it shows the error. Both onPostExecute and onCancelled
 * set cardAdapter.clickEnabled back to true.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarSaldo;
import br.com.lorvidor.lorvidor.CartoesDebitoCallback;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the top-up amounts and payment settings of a debit card, fills AppState.settings with
 * them and the chosen card, and opens CartoesDebitoAdicionarSaldo. cancelDialog is shown while it
 * runs.
 */
public class ConsultaValoresTask extends AsyncTask<Void, Void, Erro> {

    /**
     * Gives access to the CartoesDebito activity, whose dialog, adapter and context the task uses.
     */
    public final CartoesDebitoCallback screen;
    public final CartaoDebito debitCard;

    /**
     * These three are filled on the background thread and read in onPostExecute only after a code
     * 0 result.
     */
    public List<Moeda> valores;
    public boolean exigeCvv;
    public String prefixoTransacao;

    public ConsultaValoresTask(CartoesDebitoCallback screen, CartaoDebito debitCard) {
        this.screen = screen;
        this.debitCard = debitCard;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        screen.cartoesDebito.cancelDialog.show();
    }

    @Override
    public Erro doInBackground(final Void... params) {
        final Garagem garagem = debitCard.getGaragem();
        final String cartao = debitCard.getCartao();
        final String chaveGaragem = garagem.getKey();
        final String udid = ActivityUtils.getOrCreateUdid(screen.cartoesDebito);
        final App app = (App) screen.cartoesDebito.getApplication();

        // Same key as consultarCartao: SHA1 over card, garage key and udid.
        final String apiKeyHashed = StringHelper.hash(app, StringHelper.join(cartao, chaveGaragem, udid), "SHA1");

        // Base URL, card, garage key, udid and the hashed key fill the path in that order.
        String urlString = String.format("%s/consultarValoresCartao/cartao/%s/chaveGaragem/%s/udid/%s/apiKey/%s", app.getBaseUrl(), cartao, chaveGaragem, udid, apiKeyHashed);
        urlString = ActivityUtils.addQueryParam(urlString, "apiKeyId", app.getApiKeyId());

        final RespostaHttp response = HttpApi.fetchResponse(urlString);

        // Any status other than 200 gives code 9 without reading the body.
        if (response.getStatus() != 200) {
            return new Erro(9);
        }

        try {
            JSONObject jsonObject = new JSONObject(response.getMensagem()).getJSONObject("consulta");

            // A card the server marks as not valid stops here with code 16, before any amount is
            // read.
            if (!jsonObject.getBoolean("cartaoValido")) {
                return new Erro(16);
            }
            // Amounts come in cents.
            JSONArray jsonValores = jsonObject.getJSONArray("valores");
            valores = new ArrayList<>();
            for (int i = 0; i < jsonValores.length(); i++) {
                // Each array element becomes one Moeda; for example [500, 1000] gives two amounts
                // of 500 and 1000 cents.
                valores.add(new Moeda(jsonValores.getLong(i)));
            }
            exigeCvv = jsonObject.getBoolean("exigeCvv");
            prefixoTransacao = jsonObject.getString("prefixoTransacao");
            return new Erro(0);
        } catch (Exception e) {
            // A missing key, a wrong type or invalid JSON all end as code 9.
            return new Erro(9);
        }
    }

    @Override
    public void onPostExecute(final Erro erro) {
        super.onPostExecute(erro);

        ActivityUtils.dismissDialog(screen.cartoesDebito.cancelDialog);

        if (erro.getErro() == 0) {
            // Settings are written only on success and before the next screen starts, so that
            // screen reads this card's values.
            AppState.settings.numeroCartao = debitCard.getCartao();
            AppState.settings.chaveGaragem = debitCard.getGaragem().getKey();
            AppState.settings.valores = valores;
            AppState.settings.exigeCvv = exigeCvv;
            AppState.settings.prefixoTransacao = prefixoTransacao;
            screen.cartoesDebito.startActivity(new Intent(screen.cartoesDebito, CartoesDebitoAdicionarSaldo.class));
        } else {
            ActivityUtils.showError(erro.getErro(), screen.cartoesDebito);
        }
        // Clicks on the card list are turned back on for both outcomes; onCancelled does the same
        // because onPostExecute does not run after a cancel.
        screen.cartoesDebito.cardAdapter.clickEnabled = true;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        screen.cartoesDebito.cardAdapter.clickEnabled = true;
    }
}
