/*
 * Pays the outstanding fee for a ticket with a stored card and reports the outcome on the ticket
 * screen. doInBackground validates the ticket and builds a PagamentoRequest mostly from
 * AppState.settings. It signs the request with a SHA1 apiKey over selected fields, posts it, and
 * turns the reply into an Erro. An approved payment is written back to AppState.settings and the
 * approved screen is started. onPostExecute dismisses the progress dialog and shows either the
 * server's message or an error for the code.
 */
package unnamed;

import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.PagamentoTicket;
import br.com.lorvidor.lorvidor.objetos.Cartao;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoRequest;

import java.util.Locale;

import org.json.JSONObject;

public class PagamentoTask extends AsyncTask<Void, Void, Erro> {

    public final PagamentoTicket ticketScreen;
    public final String cvv;
    public final Cartao cartao;

    public PagamentoTask(PagamentoTicket ticket, Cartao cartao, String cvv) {
        this.ticketScreen = ticket;
        this.cartao = cartao;
        this.cvv = cvv;
    }

    @Override
    public void onPreExecute() {
        ticketScreen.progressDialog.show();
    }

    @Override
    public Erro doInBackground(final Void... params) {
        // Any code other than 0 skips the request and is returned as the error.
        int code = PagamentoTicket.validateTicket(ticketScreen);
        Erro erro = new Erro();

        if (code == 0) {
            // Drops everything before the last twelve consecutive digits: "AB1234567890123456"
            // becomes "567890123456". Without twelve consecutive digits the value is sent
            // unchanged.
            String numeroTicket = AppState.settings.numeroTicket.replaceAll(".*(\\d{12})", "$1");
            final PagamentoRequest request = new PagamentoRequest();
            request.setNumeroTicket(numeroTicket);
            request.setUdid(ActivityUtils.getOrCreateUdid(ticketScreen));
            // The amount still owed: the fee minus what was already paid.
            request.setValor(AppState.settings.tarifa - AppState.settings.tarifaPaga);
            request.setCartaoCriptografado(this.cartao.getCartaoCriptografado());
            // The security code is sent only when the settings require it, and the literal "0"
            // otherwise.
            request.setCodigoDeSeguranca(AppState.settings.exigeCvv ? this.cvv : "0");
            request.setEnderecoIp(ActivityUtils.getIpAddress());
            request.setCpfCnpj(ActivityUtils.parseLongOr(AppState.settings.cpfCnpj, 0));
            request.setBandeira(this.cartao.getBandeira().toLowerCase(Locale.US));
            // Built from the prefix, the udid and the trimmed ticket number, so it is the same for
            // the same device and ticket.
            request.setIdTransacao(AppState.settings.prefixoTransacao + request.getUdid() + request.getNumeroTicket());
            request.setIdGaragem(ActivityUtils.getGarageId(ticketScreen));
            request.setPortador("");
            request.setDadosCpf(AppState.settings.dadosCpf);
            request.setDadosCnpj(AppState.settings.dadosCnpj);

            StringBuilder stringBuilder = new StringBuilder();
            // The apiKey hashes these six fields in this order, and the empty portador adds
            // nothing; reordering them changes the key.
            stringBuilder
                    .append(request.getNumeroTicket())
                    .append(request.getUdid())
                    .append(request.getEnderecoIp())
                    .append(request.getBandeira())
                    .append(request.getPortador())
                    .append(request.getIdTransacao());

            String key = StringHelper.hash((App) ticketScreen.getApplication(), stringBuilder, "SHA1");
            String url = ((App) ticketScreen.getApplication()).getBaseUrl() + "/2/pagamento?apiKey=" + key;
            url = ActivityUtils.addQueryParam(url, "apiKeyId", ((App) ticketScreen.getApplication()).getApiKeyId());

            final RespostaHttp response = HttpApi.postJson(url, request, ticketScreen);

            // Status -1, or a non-200 reply without a JSON mensagem, gives code 10; a non-200
            // reply that has one gives 10000 with its text.
            if (response.getStatus() == -1) {
                erro = new Erro(10);
            } else if (response.getStatus() != 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getMensagem());
                    erro = new Erro(10000, jsonObject.getString("mensagem"));
                } catch (Exception e) {
                    erro = new Erro(10);
                }
            } else {
                boolean errorParsing = false;
                boolean ticketPago = false;
                String comprovante = "";
                String mensagemNegocio = "";
                String ultimoTicket = "";

                try {
                    JSONObject jsonObject = new JSONObject(response.getMensagem());

                    comprovante = jsonObject.getString("comprovante");
                    ticketPago = jsonObject.getBoolean("ticketPago");
                    mensagemNegocio = jsonObject.getString("mensagem");

                    if (!jsonObject.getString("dataHoraSaida").equals("null")) {
                        // The value is read but not kept; a non-numeric value throws, and the
                        // reply is treated as unparsable with code 10.
                        jsonObject.getLong("dataHoraSaida");
                    }

                    ultimoTicket = jsonObject.getString("numeroTicket");

                } catch (Exception e) {
                    erro.setErro(10);
                    errorParsing = true;
                }

                if (!errorParsing) {
                    // Only a paid ticket updates the shared settings; otherwise the server message
                    // is shown with code 10000, or a string resource when that message is the text
                    // "null".
                    if (ticketPago) {
                        AppState.settings.comprovante = comprovante;
                        AppState.settings.mensagem = mensagemNegocio;
                        AppState.settings.pagamentoAprovado = true;
                        AppState.settings.numeroTicketPago = ultimoTicket;
                        ticketScreen.startApprovedPayment();
                    } else {
                        erro.setErro(10000);
                        mensagemNegocio = mensagemNegocio.equals("null") ? ticketScreen.getString(R.string.pag_nao_autorizado_msg) : mensagemNegocio;
                        erro.setMensagem(mensagemNegocio);
                    }
                }
            }
        } else {
            erro.setErro(code);
        }

        return erro;
    }

    @Override
    public void onPostExecute(final Erro erro) {
        super.onPostExecute(erro);
        ActivityUtils.dismissDialog(ticketScreen.progressDialog);

        // 10000 shows the server's message. Every other code goes through showError.
        if (erro.getErro() == 10000) {
            ActivityUtils.showMessage(ticketScreen.getString(R.string.pag_nao_autorizado), erro.getMensagem(), ticketScreen, ticketScreen.cartaoCadastradoButton);
        } else {
            ActivityUtils.showError(erro.getErro(), ticketScreen, ticketScreen.cartaoCadastradoButton);
        }
    }
}
