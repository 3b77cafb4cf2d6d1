/*
 * Runs one card lookup off the main thread. onPreExecute shows the activity's cancel dialog,
 * doInBackground calls the lookup endpoint and appends a CartaoDebito to the activity's debitCards
 * list, and onPostExecute dismisses the dialog. On success it then saves that list and finishes
 * the activity; otherwise it shows the error. The activity's debitCards list is shared state: it
 * is written from the background thread and read after completion.
 */
package unnamed;

import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarCartao;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import org.json.JSONObject;

/**
 * Checks a card number against a garage through the API and adds it to the activity's list when it
 * is valid. objects[0] is the Garagem and objects[1] is the card number. The result code is 0 on
 * success, 17 when there is no garage, 9 on an HTTP or parse failure and 16 for an invalid card.
 * Any nonzero code goes to showError.
 */
public class ConsultarCartaoTask extends AsyncTask {
    /**
     * The activity whose dialog, card list and button the task reads and changes; it is held for
     * the task's whole life.
     */
    public final CartoesDebitoAdicionarCartao cartaoActivity;

    public ConsultarCartaoTask(CartoesDebitoAdicionarCartao cartaoActivity) {
        super();
        this.cartaoActivity = cartaoActivity;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Integer result;
        Garagem garagem = (Garagem) objects[0];
        if (garagem == null) {
            result = 17;
        } else {
            CartoesDebitoAdicionarCartao cartoesDebitoAdicionarCartao = this.cartaoActivity;
            String udid = ActivityUtils.getOrCreateUdid(cartoesDebitoAdicionarCartao);
            String numcartao = objects[1].toString();
            String chavePrimaria = garagem.getKey();
            // The apiKey is a SHA1 hash, computed through the App, of the card number, garage key
            // and udid joined together; the same three values also go into the URL path.
            String apiKey = StringHelper.hash((App) this.cartaoActivity.getApplication(), StringHelper.join(numcartao, chavePrimaria, udid), "SHA1");
            // The path segments are filled by String.format, and apiKeyId is appended as a query
            // parameter by addQueryParam.
            RespostaHttp consultarCartao = HttpApi.fetchResponse(ActivityUtils.addQueryParam(
                    String.format("%s/consultarCartao/cartao/%s/chaveGaragem/%s/udid/%s/apiKey/%s",
                                                                                                    ((App) this.cartaoActivity.getApplication()).getBaseUrl(), numcartao, chavePrimaria, udid , apiKey),"apiKeyId",
                        ((App) this.cartaoActivity.getApplication()).getApiKeyId())
                    );
            // Any status other than 200 maps to 9 without reading the body.
            if (consultarCartao.getStatus() != 200) {
                result = 9;
            } else {
                String dados = consultarCartao.getMensagem();
                try {
                    JSONObject jObject = new JSONObject(dados).getJSONObject("consulta");
                    // An invalid card returns early, so debitCards is left unchanged.
                    if (!jObject.getBoolean("cartaoValido")) {
                        return 16;
                    }
                    CartaoDebito novoCartao = new CartaoDebito();
                    novoCartao.setTitular(jObject.getString("titular"));
                    novoCartao.setCartao(jObject.getString("cartao"));
                    novoCartao.setGaragem(garagem);
                    // The list is changed from the background thread; it is persisted only in
                    // onPostExecute and only on success.
                    this.cartaoActivity.debitCards.add(novoCartao);
                    result = 0;
                } catch (Exception e) {
                    // A missing consulta object or field throws before the add, so the list stays
                    // unchanged when 9 comes back.
                    return 9;
                }
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Object status) {
        super.onPostExecute((Integer) status);
        CartoesDebitoAdicionarCartao cartoesDebitoAdicionarCartao = this.cartaoActivity;
        ActivityUtils.dismissDialog(cartoesDebitoAdicionarCartao.cancelDialog);
        // Only code 0 saves the whole debitCards list under CARTOESPREPAGO and closes the
        // activity; every other code goes to showError together with addButton.
        if (((Integer)status).intValue() == 0) {
            ActivityUtils.saveList(this.cartaoActivity, this.cartaoActivity.debitCards,
                    "CARTOESPREPAGO");
            this.cartaoActivity.finish();
            return;
        }
        ActivityUtils.showError(((Integer)status).intValue(), this.cartaoActivity, this.cartaoActivity.addButton);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        CartoesDebitoAdicionarCartao cartoesDebitoAdicionarCartao = this.cartaoActivity;
        // The dialog is shown before the background work starts and is dismissed in onPostExecute
        // whatever the result.
        cartoesDebitoAdicionarCartao.cancelDialog.show();
    }
}
