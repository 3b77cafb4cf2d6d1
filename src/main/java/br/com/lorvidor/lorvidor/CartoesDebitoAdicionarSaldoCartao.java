/*
 * Collects a new card's number, expiry, CVV, brand and, when enabled, cardholder name, then pays
 * settings.valor into the debit card in settings.numeroCartao. confirmarListener checks the
 * cardholder on the UI thread and then runs an AsyncTask. The task validates number, expiry and
 * CVV and builds the same creditarCartao request as the stored-card flow, but with raw card
 * fields. On approval it starts the receipt screen with request 34. onDateConfirmed fills
 * editValidade from the picker and updates the static month and year. When the receipt returns 9,
 * this screen passes 9 back and finishes.
 */
package br.com.lorvidor.lorvidor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoCartaoDebitoRequest;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.App;
import unnamed.AppState;
import unnamed.DateDialogFragment;
import unnamed.DateDialogListener;
import unnamed.FinishClickListener;
import unnamed.HttpApi;
import unnamed.NumberPicker;
import unnamed.ParserUtils;
import unnamed.StringHelper;
import unnamed.ValidadeClickListener;

public class CartoesDebitoAdicionarSaldoCartao extends AppState implements DateDialogListener {

    public Button btRetornar;
    public Button btConfirmar;
    public TextView textValor;
    public EditText editValidade;
    public EditText editNumero;
    public EditText editCodigo;
    public EditText editPortador;
    public Spinner spinnerBandeira;
    /**
     * Static, so every instance shares them: onCreate sets them to the current date, and
     * onDateConfirmed replaces them with the picked values.
     */
    public static int mesAtual, anoAtual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps card data out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.tela_cartoes_debito_adicionar_credito_pagamento);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; the year modulo 1000 keeps only its last
        // three digits.
        mesAtual = c.get(Calendar.MONTH) + 1;
        anoAtual = c.get(Calendar.YEAR) % 1000;

        btRetornar = findViewById(R.id.btRetornar);
        btConfirmar = findViewById(R.id.btConfirmar);
        textValor = findViewById(R.id.textValor);
        editValidade = findViewById(R.id.editValidade);
        editNumero = findViewById(R.id.editNumero);
        editCodigo = findViewById(R.id.editCod);
        editPortador = findViewById(R.id.editPortador);
        spinnerBandeira = findViewById(R.id.spinnerBandeira);

        btRetornar.setOnClickListener(new FinishClickListener(this));
        btConfirmar.setOnClickListener(confirmarListener);
        editValidade.setOnClickListener(new ValidadeClickListener(this));
        textValor.setText(settings.valor.toString());

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With SOLICITAR_PORTADOR off or unset, the cardholder field and its wrapper are hidden;
        // the wrapper is hidden only if the layout has it.
        if (!prefs.getBoolean("SOLICITAR_PORTADOR", false)) {
            editPortador.setVisibility(View.GONE);
            View inputPortador = findViewById(R.id.inputPortador);
            if (inputPortador != null)
                inputPortador.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling the date dialog changes nothing, and editValidade keeps its previous text.
     */
    @Override
    public void onDateCancelled(DateDialogFragment dialogo) {

    }

    public final View.OnClickListener confirmarListener = new View.OnClickListener() {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onClick(View view) {
            // Disabled before any check, so a second tap cannot start another payment while this
            // one is being validated or sent.
            btConfirmar.setEnabled(false);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CartoesDebitoAdicionarSaldoCartao.this);
            boolean solicitarPortador = prefs.getBoolean("SOLICITAR_PORTADOR", false);
            // The preference is read again at click time, so the cardholder check follows its
            // current value rather than the one seen in onCreate.
            if (solicitarPortador && editPortador.getText().toString().isEmpty()) {
                String titulo = getString(R.string.dialog_portador_invalido);
                String texto = getString(R.string.dialog_portador_invalido_msg);
                ActivityUtils.showMessage(titulo, texto, CartoesDebitoAdicionarSaldoCartao.this, btConfirmar);
                return;
            }

            // Execute arguments, read on the UI thread, are in order: card number parsed to Long,
            // expiry text, CVV text, selected brand, cardholder text (sent even when the field is
            // hidden).
            new AsyncTask() {

                @Override
                public void onPreExecute() {
                    progressDialog.show();
                }

                @Override
                public Object doInBackground(Object[] objects) {
                    int oCodigo = 0;
                    Erro erro = new Erro();

                    // 1: numero, 2: validade, 3: codigo de seguranca
                    int resultValidacao;
                    // Checks stop at the first failure, so an empty number reports 1 even if the
                    // expiry is also empty; the CVV is checked only when settings.exigeCvv is set.
                    if (StringHelper.lengthOf(editNumero) == 0)
                        resultValidacao = 1;
                    else if (StringHelper.lengthOf(editValidade) == 0)
                        resultValidacao = 2;
                    else if (settings.exigeCvv && StringHelper.lengthOf(editCodigo) == 0)
                        resultValidacao = 3;
                    else
                        resultValidacao = 0;
                    if (resultValidacao == 0) {

                        PagamentoCartaoDebitoRequest pagReq = new PagamentoCartaoDebitoRequest();
                        pagReq.setNumeroCartao(settings.numeroCartao);
                        pagReq.setChaveGaragem(settings.chaveGaragem);
                        pagReq.setUdid(ActivityUtils.getOrCreateUdid(CartoesDebitoAdicionarSaldoCartao.this));

                        // The amount comes from settings.valor, truncated to int, not from a spinner
                        // on this screen.
                        pagReq.setValor((int) settings.valor.getValor());
                        // Unlike the stored-card flow, the raw card number, expiry and cardholder
                        // are sent instead of an encrypted card.
                        pagReq.setCartaoDeCredito((Long) objects[0]);
                        String vencimento = objects[1].toString();
                        // Slashes are stripped from the expiry, so 03/2029 as written by
                        // onDateConfirmed is sent as 032029.
                        pagReq.setValidade(vencimento.replaceAll("/", ""));
                        pagReq.setCodigoDeSeguranca(settings.exigeCvv ? objects[2].toString() : "0");
                        pagReq.setEnderecoIp(ActivityUtils.getIpAddress());
                        pagReq.setCpfCnpj(ActivityUtils.parseLongOr(settings.cpfCnpj, 0));
                        pagReq.setBandeira(objects[3].toString().toLowerCase(Locale.US));
                        // Same transaction id and apiKey derivation as the stored-card screen; the
                        // hashed fields include no expiry, CVV or amount.
                        pagReq.setIdTransacao(settings.prefixoTransacao +pagReq.getUdid()+pagReq.getNumeroCartao());
                        pagReq.setPortador(objects[4].toString());
                        pagReq.setDadosCpf(settings.dadosCpf);
                        pagReq.setDadosCnpj(settings.dadosCnpj);
                        StringBuilder sb = new StringBuilder();
                        sb.append(pagReq.getNumeroCartao()).append(pagReq.getChaveGaragem()).append(pagReq.getBandeira()).append(pagReq.getEnderecoIp()).append(pagReq.getIdTransacao()).append(pagReq.getUdid());
                        String hash = StringHelper.hash((App) CartoesDebitoAdicionarSaldoCartao.this.getApplication(), sb, "SHA1");
                        String url = ((App) CartoesDebitoAdicionarSaldoCartao.this.getApplication()).getBaseUrl() + "/2/creditarCartao?apiKey=" + hash;
                        url = ActivityUtils.addQueryParam(url, "apiKeyId", ((App) CartoesDebitoAdicionarSaldoCartao.this.getApplication()).getApiKeyId());
                        RespostaHttp resp = HttpApi.postJson(url, pagReq, CartoesDebitoAdicionarSaldoCartao.this);
                        // Response handling matches the stored-card screen: -1 gives 10, a non-200
                        // body's mensagem gives 10000 or falls back to 10, and a 200 body missing
                        // any of the three fields gives 10.
                        if (resp.getStatus() == -1) {
                            oCodigo = resp.getStatus();
                            erro = new Erro(10);
                        } else if (resp.getStatus() != 200) {
                            try {
                                JSONObject json = new JSONObject(resp.getMensagem());
                                erro = new Erro(10000, json.getString("mensagem"));
                            } catch (Exception e) {
                                erro = new Erro(10);
                            }
                        }
                        else {
                            String json = resp.getMensagem();
                            String comprovante = "";
                            boolean pagamentoAceito = false;
                            String mensagemAprovacao = "";
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                comprovante = jsonObject.getString("comprovante");
                                pagamentoAceito = jsonObject.getBoolean("pagamentoAceito");
                                mensagemAprovacao = jsonObject.getString("mensagem");

                            } catch (Exception ex) {
                                oCodigo = 10;
                                erro.setErro(oCodigo);
                            }
                            if (oCodigo == 0) {
                                if (pagamentoAceito) {
                                    settings.comprovante = comprovante;
                                    settings.mensagem = mensagemAprovacao;
                                    settings.pagamentoAprovado = true;
                                    Intent i = new Intent(CartoesDebitoAdicionarSaldoCartao.this, CartoesDebitoPagamentoAprovado.class);
                                    // Request 34 is the code onActivityResult checks for the
                                    // receipt's result.
                                    startActivityForResult(i, 34);
                                }
                                else {
                                    erro.setErro(10000);
                                    // A JSON null mensagem arrives as the text null and is
                                    // replaced by the generic string.
                                    String msg = mensagemAprovacao.equals("null") ? getString(R.string.pag_nao_autorizado_msg) : mensagemAprovacao;
                                    erro.setMensagem(msg);
                                }
                            }
                        }
                    }
                    else {
                        erro.setErro(resultValidacao);
                    }
                    return erro;
                }

                @Override
                public void onPostExecute(Object o) {
                    Erro erro = (Erro) o;
                    super.onPostExecute(erro);
                    ActivityUtils.dismissDialog(progressDialog);
                    // Validation codes 1 to 3 and error 10 go to showError with btConfirmar; only
                    // 10000 shows a message text.
                    if (erro.getErro() == 10000)
                        ActivityUtils.showMessage(getString(R.string.pag_nao_autorizado), erro.getMensagem(), CartoesDebitoAdicionarSaldoCartao.this, btConfirmar);
                    else
                        ActivityUtils.showError(erro.getErro(), CartoesDebitoAdicionarSaldoCartao.this, btConfirmar);
                }
            }.execute(Long.valueOf(ParserUtils.parseLong(editNumero.getText())), editValidade.getText(), editCodigo.getText(), spinnerBandeira.getSelectedItem(), editPortador.getText());
        }
    };

    @Override
    public void onDateConfirmed(DateDialogFragment dialogo) {
        NumberPicker numberPickerMes = dialogo.monthPicker;
        NumberPicker numberPickerAno = dialogo.yearPicker;
        // Month and year are zero-padded to two digits and the year gets a leading 20, so month 3
        // and year 29 give 03/2029.
        String mes = String.format(Locale.US, "%02d", numberPickerMes.getValue());
        int ano = numberPickerAno.getValue();
        String ano2 = String.format(Locale.US, "%02d", ano);
        String anoCompleto = StringHelper.concat("20", ano2);
        editValidade.setText(mes + "/" + anoCompleto);
        // The picked values replace the current date stored in the static fields by onCreate.
        mesAtual = numberPickerMes.getValue();
        anoAtual = numberPickerAno.getValue();
        dialogo.dismiss();
    }

    @Override
    public int getRequestCode() {
        return 34;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Passing 9 on makes CartoesDebitoAdicionarSaldo, which started this screen with request
        // 32 and finishes on 9, close as well.
        if (requestCode == 34 && responseCode == 9) {
            setResult(9);
            finish();
        }
    }
}
