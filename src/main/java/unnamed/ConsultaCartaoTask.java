/*
 * Asks the server whether a debit card is valid and what its balance is, then shows the result.
 * onPreExecute shows the cancel dialog. doInBackground builds a signed URL and maps the reply to
 * an Erro. onPostExecute dismisses the dialog, shows the balance or the error, and turns card
 * clicks back on, as onCancelled also does.
 */
package unnamed;

import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.CartoesDebitoCallback;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import org.json.JSONObject;

public class ConsultaCartaoTask extends AsyncTask<Void, Void, Erro> {

    public final CartoesDebitoCallback screen;
    public final CartaoDebito debitCard;

    public ConsultaCartaoTask(CartoesDebitoCallback screen, CartaoDebito debitCard) {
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

        // The card, garage key and udid are joined and hashed with SHA1; the same three values
        // also go in the URL path.
        StringBuilder apiKeyString = StringHelper.join(cartao, chaveGaragem, udid);
        final String apiKeyHashed = StringHelper.hash((App) screen.cartoesDebito.getApplication(), apiKeyString, "SHA1");

        String urlString = String.format("%s/consultarCartao/cartao/%s/chaveGaragem/%s/udid/%s/apiKey/%s", ((App) screen.cartoesDebito.getApplication()).getBaseUrl(), cartao, chaveGaragem, udid, apiKeyHashed);
        urlString = ActivityUtils.addQueryParam(urlString, "apiKeyId", ((App) screen.cartoesDebito.getApplication()).getApiKeyId());

        final RespostaHttp response = HttpApi.fetchResponse(urlString);

        // Any status other than 200 becomes code 9, as does a body that fails to parse below.
        if (response.getStatus() != 200) {
            return new Erro(9);
        }

        try {
            JSONObject jsonObject = new JSONObject(response.getMensagem()).getJSONObject("consulta");

            if (jsonObject.getBoolean("cartaoValido")) {
                // Code -1001 carries the balance string to onPostExecute instead of an error.
                return new Erro(-1001, jsonObject.getString("saldo"));
            } else {
                return new Erro(16);
            }
        } catch (Exception e) {
        }

        return new Erro(9);
    }

    @Override
    public void onPostExecute(final Erro erro) {
        super.onPostExecute(erro);

        ActivityUtils.dismissDialog(this.screen.cartoesDebito.cancelDialog);

        if (erro.getErro() == -1001) {
            // A missing, empty or non-numeric balance shows "Sem Saldo"; a value such as "12.50"
            // passes the pattern and is shown as money.
            if (erro.getMensagem() == null || erro.getMensagem().length() <= 0 ||
                            !erro.getMensagem().matches("^-?\\d*\\.?\\d*$")) {
                ActivityUtils.showMessage("Saldo", "Sem Saldo", screen.cartoesDebito);
            } else {
                // Moeda(double) converts reais to cents, rounding to the nearest cent: "0.29" gives
                // 29 and "12.349" gives 1235.
                Moeda moeda = new Moeda(Double.parseDouble(erro.getMensagem()));
                ActivityUtils.showMessage("Saldo", "Saldo do cart\u00e3o: " + moeda, screen.cartoesDebito);
            }
        } else {
            ActivityUtils.showError(erro.getErro(), screen.cartoesDebito);
        }
        // Card clicks are re-enabled on every finish, errors included, and in onCancelled when the
        // task is cancelled.
        screen.cartoesDebito.cardAdapter.clickEnabled = true;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        screen.cartoesDebito.cardAdapter.clickEnabled = true;
    }
}
