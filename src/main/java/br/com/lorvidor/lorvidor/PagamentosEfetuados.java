/*
 * Lists the payments this device has made. onCreate binds an empty PagamentoAdapter to the list.
 * onResume starts ConsultaPagamentosTask unless AppState's task field holds one that was not
 * cancelled. The task shows the shared cancelDialog and fetches consultarPagamentos with the
 * device id and its hash. It parses the JSON into PaymentItem objects and returns an Erro code.
 * onPostExecute dismisses the dialog, then adds the items on code 0 or shows the matching message
 * or error.
 */
package br.com.lorvidor.lorvidor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import br.com.lorvidor.jkbrasilia.R;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.App;
import unnamed.AppState;
import unnamed.HttpApi;
import unnamed.PagamentoAdapter;
import unnamed.PaymentItem;
import unnamed.StringHelper;

/**
 * Lists the payments made from this device, as the backend reports them (consultarPagamentos).
 */
public class PagamentosEfetuados extends AppState {

    public PagamentoAdapter adapter;
    public ListView listView;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_pagamentos_efetuados);

        ((Button) findViewById(R.id.btvoltar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listPagamentos);
        // Starts empty; it is filled only by a lookup that ends with code 0.
        adapter = new PagamentoAdapter(this, new ArrayList<PaymentItem>());
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause cancels a running lookup (AppState.onPause), so it starts again on every return
        // until one has run to its end.
        if (task == null || task.isCancelled()) {
            // Stored in AppState's task field, which the check above and the pause handling both
            // read.
            task = new ConsultaPagamentosTask().execute();
        }
    }

    public class ConsultaPagamentosTask extends AsyncTask<Void, Void, Erro> {
        /**
         * Filled in the background and read by onPostExecute after doInBackground has returned. A
         * partial list left by a parse failure is never shown.
         */
        public final List<PaymentItem> items = new ArrayList<>();

        @Override
        public void onPreExecute() {
            // AppState's shared dialog, dismissed again at the start of onPostExecute whatever the
            // outcome.
            cancelDialog.show();
        }

        @Override
        public Erro doInBackground(Void... params) {
            App app = App.getInstance(PagamentosEfetuados.this);
            String udid = ActivityUtils.getOrCreateUdid(PagamentosEfetuados.this);
            // The api key is derived from the device id alone, as for the garage list.
            String apiKey = StringHelper.hash(app, udid, "SHA1");
            String url = app.getBaseUrl() + "/consultarPagamentos/udid/" + udid + "/apiKey/" + apiKey;
            // apiKeyId is added as a query parameter, after the udid and apiKey path segments.
            url = ActivityUtils.addQueryParam(url, "apiKeyId", app.getApiKeyId());

            RespostaHttp response = HttpApi.fetchResponse(url);
            if (response.getStatus() != 200) {
                // Any status other than 200 gives code 9, and the body is not parsed.
                return new Erro(9);
            }

            try {
                JSONObject json = new JSONObject(response.getMensagem());
                // Errors come back as {"mensagem": ...} without a payment list.
                if (!json.has("consulta")) {
                    // 10000 marks a text sent by the server; onPostExecute shows it under the
                    // payments title instead of as a coded error.
                    return new Erro(10000, json.getString("mensagem"));
                }
                JSONArray consulta = json.getJSONArray("consulta");
                for (int i = 0; i < consulta.length(); i++) {
                    JSONObject j = consulta.getJSONObject(i);
                    PaymentItem item = new PaymentItem();
                    item.garagem = j.getString("garagem");
                    // Only the logo is optional. A missing garagem, tipoPagamento, detalhes,
                    // descricao or valor throws, and the whole lookup ends as code 10.
                    item.logoUrl = j.optString("logoLink", null);
                    item.tipoPagamento = j.getString("tipoPagamento");
                    JSONArray detalhes = j.getJSONArray("detalhes");
                    for (int k = 0; k < detalhes.length(); k++) {
                        JSONObject d = detalhes.getJSONObject(k);
                        // Each detail becomes a (descricao, valor) pair, in server order.
                        item.details.add(new Pair<>(d.getString("descricao"), d.getString("valor")));
                    }
                    items.add(item);
                }
                return new Erro(0);
            } catch (Exception e) {
                return new Erro(10);
            }
        }

        @Override
        public void onPostExecute(Erro erro) {
            ActivityUtils.dismissDialog(cancelDialog);

            if (erro.getErro() == 0) {
                adapter.addAll(items);
                // The "no payments" view is set only after a successful lookup, so it does not
                // appear while loading or after an error.
                listView.setEmptyView(findViewById(R.id.semPagamentos));
            } else if (erro.getErro() == 10000) {
                ActivityUtils.showMessage(getString(R.string.inicio_pagamentos_efetuados), erro.getMensagem(), PagamentosEfetuados.this);
            } else {
                // The remaining codes, 9 and 10 from doInBackground, go to showError.
                ActivityUtils.showError(erro.getErro(), PagamentosEfetuados.this);
            }
        }
    }
}
