/*
 * doInBackground builds the consultarLotacao URL from the device id and its SHA1 hash, then adds
 * apiKeyId as a query parameter. It fetches the URL and parses the "consulta" array into
 * EstatisticaSetor objects. The result is Erro(0) on success and Erro(9) on any failure.
 * onPostExecute dismisses cancelDialog, then opens Lotacao with the list or shows the error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.Lotacao;
import br.com.lorvidor.lorvidor.objetos.EstatisticaSetor;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Fetches the sectors' occupancy figures (consultarLotacao) and opens Lotacao with them in
 * "EXTRA_ESTATISTICAS". cancelDialog is shown while it runs.
 */
public class ConsultaLotacaoTask extends AsyncTask<Void, Void, Erro> {

    public final AppState activity;
    /**
     * Set only on success, on the background thread, and read in onPostExecute; its ArrayList type
     * lets it go through the Serializable overload of putExtra.
     */
    public ArrayList<EstatisticaSetor> estatisticas;

    public ConsultaLotacaoTask(AppState activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.cancelDialog.show();
    }

    @Override
    public Erro doInBackground(Void... params) {
        App app = App.getInstance(activity);
        String udid = ActivityUtils.getOrCreateUdid(activity);
        // The api key is derived from the device id alone, as for the garage list.
        String url = app.getBaseUrl() + "/consultarLotacao/udid/" + udid + "/apiKey/" + StringHelper.hash(app, udid, "SHA1");
        url = ActivityUtils.addQueryParam(url, "apiKeyId", app.getApiKeyId());

        RespostaHttp response = HttpApi.fetchResponse(url);
        // Any status other than 200 gives code 9 without reading the body.
        if (response.getStatus() != 200) {
            return new Erro(9);
        }
        try {
            // The array is turned back into a JSON string so Gson can map it directly to
            // EstatisticaSetor[].
            String consulta = new JSONObject(response.getMensagem()).getJSONArray("consulta").toString();
            estatisticas = new ArrayList<>(Arrays.asList(HttpApi.gson.fromJson(consulta, EstatisticaSetor[].class)));
            return new Erro(0);
        } catch (Exception e) {
            // Invalid JSON, a missing "consulta" key or a Gson mapping error also end as code 9.
            return new Erro(9);
        }
    }

    @Override
    public void onPostExecute(Erro erro) {
        ActivityUtils.dismissDialog(activity.cancelDialog);

        // Code 0 is the success value set in doInBackground.
        if (erro.getErro() == 0) {
            activity.startActivity(new Intent(activity, Lotacao.class).putExtra("EXTRA_ESTATISTICAS", estatisticas));
        } else {
            ActivityUtils.showError(erro.getErro(), activity);
        }
    }
}
