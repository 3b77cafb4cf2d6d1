/*
 * Pays off the main thread: doInBackground validates, builds and signs a PagamentoRequest from
 * AppState.settings, posts it and turns the reply into an Erro. onPostExecute then closes the
 * progress dialog opened in onPreExecute and reports that Erro. Code 10000 carries text for the
 * user.
 */
package unnamed;

import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.PagamentoRecorrente;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoRequest;

import org.json.JSONObject;

/**
 * Pays the current ticket with the account password (recurring payment). Params: [0] the CPF/CNPJ
 * text, [1] the password. Every outcome is reported as an Erro, as in PagamentoTask.
 */
public class PaymentRequestTask extends AsyncTask<Object, Void, Erro> {

    public final PagamentoRecorrente activity;

    public PaymentRequestTask(PagamentoRecorrente activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    public Erro doInBackground(Object... params) {
        // 13 nothing to pay, 7 invalid CPF/CNPJ, 12 no password: returned without a request.
        int code = activity.validate();
        // Also the value returned for an approved payment, since only the failure branches replace
        // it.
        Erro erro = new Erro();

        if (code != 0) {
            erro.setErro(code);
            return erro;
        }

        // Stored in the shared settings before the request, so it is kept even when the payment
        // fails.
        AppState.settings.cpfCnpj = params[0].toString();

        PagamentoRequest request = new PagamentoRequest();
        // Keeps the last twelve digits when the text ends in twelve or more: "AB-123456789012345"
        // becomes "456789012345"; shorter numbers are left unchanged.
        request.setNumeroTicket(AppState.settings.numeroTicket.replaceAll(".*(\\d{12})", "$1"));
        request.setUdid(ActivityUtils.getOrCreateUdid(activity));
        request.setValor(AppState.settings.tarifa - AppState.settings.tarifaPaga);
        request.setEnderecoIp(ActivityUtils.getIpAddress());
        request.setCpfCnpj(ActivityUtils.parseLongOr(AppState.settings.cpfCnpj, 0));
        // Uses the already trimmed ticket number, so this id and the apiKey hash see the same
        // digits.
        request.setIdTransacao(AppState.settings.prefixoTransacao + request.getUdid() + request.getNumeroTicket());
        request.setIdGaragem(ActivityUtils.getGarageId(activity));
        request.setHashSenha(ActivityUtils.hashSenha(params[1].toString()));
        request.setDadosCpf(AppState.settings.dadosCpf);
        request.setDadosCnpj(AppState.settings.dadosCnpj);

        // The apiKey is hashed with "SHA1" over ticket, udid, IP and transaction id in this order;
        // changing the order or any field changes the key.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(request.getNumeroTicket())
                .append(request.getUdid())
                .append(request.getEnderecoIp())
                .append(request.getIdTransacao());

        App app = (App) activity.getApplication();
        String url = app.getBaseUrl() + "/2/pagamentoRecorrente?apiKey=" + StringHelper.hash(app, stringBuilder, "SHA1");
        url = ActivityUtils.addQueryParam(url, "apiKeyId", app.getApiKeyId());

        RespostaHttp response = HttpApi.postJson(url, request, activity);

        // A status of -1 gives code 10, as does any reply body that is not the expected JSON.
        if (response.getStatus() == -1) {
            erro = new Erro(10);
        } else if (response.getStatus() != 200) {
            try {
                erro = new Erro(10000, new JSONObject(response.getMensagem()).getString("mensagem"));
            } catch (Exception e) {
                erro = new Erro(10);
            }
        } else {
            try {
                // A missing or unconvertible key among the four throws and yields code 10.
                JSONObject jsonObject = new JSONObject(response.getMensagem());
                String comprovante = jsonObject.getString("comprovante");
                boolean ticketPago = jsonObject.getBoolean("ticketPago");
                String mensagem = jsonObject.getString("mensagem");
                String numeroTicket = jsonObject.getString("numeroTicket");

                if (ticketPago) {
                    AppState.settings.comprovante = comprovante;
                    AppState.settings.mensagem = mensagem;
                    AppState.settings.pagamentoAprovado = true;
                    AppState.settings.numeroTicketPago = numeroTicket;
                    activity.startApprovedPayment();
                } else {
                    // A JSON null message reads as the text "null", so the app's own
                    // not-authorized text is shown instead.
                    erro = new Erro(10000, mensagem.equals("null") ? activity.getString(R.string.pag_nao_autorizado_msg) : mensagem);
                }
            } catch (Exception e) {
                erro = new Erro(10);
            }
        }

        return erro;
    }

    @Override
    public void onPostExecute(Erro erro) {
        ActivityUtils.dismissDialog(activity.progressDialog);

        // Code 10000 gets a titled dialog with its message; every other code goes to showError.
        if (erro.getErro() == 10000) {
            ActivityUtils.showMessage(activity.getString(R.string.pag_nao_autorizado), erro.getMensagem(), activity, R.id.btConfirmar);
        } else {
            ActivityUtils.showError(erro.getErro(), activity, R.id.btConfirmar);
        }
    }
}
