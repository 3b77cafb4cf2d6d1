/*
 * Lets the user pick an amount and pay it into the debit card in settings.numeroCartao, either
 * with a stored card or through a new-card screen. onCreate wires the buttons and puts any saved
 * CPF/CNPJ back into editRps. onDadosConfirmados stores the confirmed document data in settings
 * and then opens either SelecaoCartaoDialog or CartoesDebitoAdicionarSaldoCartao, depending on the
 * dialog tag. For a stored card, confirmarPagamento checks the CVV. An AsyncTask then validates
 * the CPF/CNPJ, posts to creditarCartao, and either starts the receipt screen or reports an error
 * code. Result 9 from a screen started with request 32 closes this one too.
 */
package br.com.lorvidor.lorvidor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lorvidor.lorvidor.objetos.Cartao;
import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;
import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoCartaoDebitoRequest;

import java.util.Locale;

import org.json.JSONObject;

import androidx.fragment.app.DialogFragment;

import unnamed.ActivityUtils;
import unnamed.App;
import unnamed.AppState;
import unnamed.CartaoCadastradoListener;
import unnamed.ContinuarListener;
import unnamed.CpfCnpjHolder;
import unnamed.FinishClickListener;
import unnamed.HttpApi;
import unnamed.NoticeDialogListener;
import unnamed.PagamentoListener;
import unnamed.SelecaoCartaoDialog;
import unnamed.StringHelper;

/**
 * Screen for adding balance to a debit card, paying with a stored card or a new one. Shared
 * payment data lives in the static settings from AppState.
 */
public class CartoesDebitoAdicionarSaldo extends AppState implements PagamentoListener, NoticeDialogListener {

    public Spinner spinnerValores;
    public EditText editRps;
    public Button btRetornar;
    public Button btContinuar;
    public Button btCartaoCadastrado;
    public CheckBox checkSalvar;
    /**
     * Returned by codigoErroCpfCnpj when the document passes. Any other value is an error code
     * handed to ActivityUtils.showError.
     */
    public static final int noError = 0;
    /**
     * Saved CPF/CNPJ data: loaded in onCreate, replaced on each confirmation while checkSalvar is
     * ticked, and set to null when the box is unticked.
     */
    public CpfCnpjHolder dadosSalvos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_cartoes_debito_adicionar_credito);

        spinnerValores = findViewById(R.id.spinnerValores);
        btRetornar = findViewById(R.id.btRetornar);
        btContinuar = findViewById(R.id.btContinuar);
        btCartaoCadastrado = findViewById(R.id.btCartaoCadastrado);
        editRps = findViewById(R.id.editRPS);
        checkSalvar = findViewById(R.id.checkSalvar);

        btRetornar.setOnClickListener(new FinishClickListener(this));
        btContinuar.setOnClickListener(new ContinuarListener(this));
        btCartaoCadastrado.setOnClickListener(new CartaoCadastradoListener(this));

        // The spinner shows settings.valores directly. The selected Moeda is the amount later sent
        // to creditarCartao.
        ArrayAdapter<Moeda> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, settings.valores);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerValores.setAdapter(spinnerArrayAdapter);

        // The tick state persists under PREF_SALVAR_DADOS_CPF_CNPJ, so the box reopens as the user
        // left it; unticking also hands null to salvarDadosCpfCnpj and clears dadosSalvos in
        // memory.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        checkSalvar.setChecked(prefs.getBoolean("PREF_SALVAR_DADOS_CPF_CNPJ", false));
        checkSalvar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("PREF_SALVAR_DADOS_CPF_CNPJ", isChecked);
                edit.apply();
                if (!isChecked) {
                    ActivityUtils.salvarDadosCpfCnpj(CartoesDebitoAdicionarSaldo.this, null);
                    dadosSalvos = null;
                }
            }
        });

        // Only the document text is restored into editRps; settings.dadosCpf and
        // settings.dadosCnpj are not filled from dadosSalvos here and are set again in
        // onDadosConfirmados.
        dadosSalvos = ActivityUtils.carregarDadosCpfCnpj(this);
        if (dadosSalvos != null) {
            editRps.setText(dadosSalvos.cpfCnpj);
        }
    }

    /**
     * Matches the request code 32 used by both startActivityForResult calls and checked in
     * onActivityResult.
     */
    @Override
    public int getRequestCode() {
        return 32;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables Continuar each time the screen comes back to the foreground, for example on
        // return from the new-card screen without paying.
        btContinuar.setEnabled(true);
    }

    /**
     * Returns 7 only for a CPF/CNPJ that is non-empty but fails isValidCpfCnpj. An empty value
     * passes as noError. The activity argument is not used, and a null settings.cpfCnpj would throw
     * on length().
     */
    public static int codigoErroCpfCnpj(CartoesDebitoAdicionarSaldo activity) {
        int erro;
        String cpfCnpj = settings.cpfCnpj;
        if (!ActivityUtils.isValidCpfCnpj(cpfCnpj) && cpfCnpj.length() != 0)
            erro = 7;
        else
            erro = noError;

        return erro;
    }

    /**
     * Dialog callbacks: this one re-enables both entry buttons, while the two that follow each
     * re-enable only one of them.
     */
    @Override
    public void habilitarBotoes(DialogFragment dialog) {
        btContinuar.setEnabled(true);
        btCartaoCadastrado.setEnabled(true);
    }

    @Override
    public void habilitarCartaoCadastrado() {
        btCartaoCadastrado.setEnabled(true);
    }

    @Override
    public void habilitarCartaoNovo() {
        btContinuar.setEnabled(true);
    }

    @Override
    public void onDadosConfirmados(DialogFragment dialog, Object obj) {
        // Both fields are cleared first so nothing from an earlier confirmation survives; if obj
        // is neither DadosCpf nor DadosCnpj, null included, both stay null and later requests
        // carry null for both.
        settings.dadosCpf = null;
        settings.dadosCnpj = null;
        if (obj instanceof DadosCpf)
            settings.dadosCpf = (DadosCpf)obj;
        else
        if (obj instanceof DadosCnpj)
            settings.dadosCnpj = (DadosCnpj)obj;

        // The document text is taken from editRps at selection time, not from settings.cpfCnpj.
        if (checkSalvar.isChecked()) {
            dadosSalvos = new CpfCnpjHolder(editRps.getText().toString(), settings.dadosCpf, settings.dadosCnpj);
            ActivityUtils.salvarDadosCpfCnpj(this, dadosSalvos);
        }

        // The tag of the confirming dialog picks the path: TAG_CARTAO_CADASTRADO opens the
        // stored-card selector, and any other tag opens the new-card screen with request 32.
        if ("TAG_CARTAO_CADASTRADO".equals(dialog.getTag())) {
            final SelecaoCartaoDialog selecionarCartaoDialog = new SelecaoCartaoDialog();
            selecionarCartaoDialog.show(getSupportFragmentManager(), "Adicionar Saldo");
        } else {
            Intent i = new Intent(this, CartoesDebitoAdicionarSaldoCartao.class);
            startActivityForResult(i, 32);
        }
    }

    @Override
    public void habilitarAposDialogo(SelecaoCartaoDialog dialogo) {
        btCartaoCadastrado.setEnabled(true);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void confirmarPagamento(final SelecaoCartaoDialog dialogo) {
        // The CVV requirement is checked on the UI thread before any task starts; a missing code
        // shows error 3 against btCartaoCadastrado and nothing is sent.
        if (settings.exigeCvv && StringHelper.lengthOf(dialogo.editCodigo) == 0) {
            ActivityUtils.showError(3, this, btCartaoCadastrado);
        } else {
            // The three execute arguments are read on the UI thread when this runs: the selected
            // amount, the card at the dialog spinner's position in listaCartoes, and the CVV field
            // text.
            new AsyncTask() {
                @Override
                public void onPreExecute() {
                    progressDialog.show();
                }

                @Override
                public Object doInBackground(Object[] objects) {
                    int oCodigo = 0;
                    boolean pagamentoAceito = false;
                    String mensagemAprovacao = "";
                    String comprovante = "";
                    Erro erro = new Erro();
                    // A non-zero validation code skips the whole request and is returned as the
                    // error in the else branch below.
                    int resultValidacao = codigoErroCpfCnpj(CartoesDebitoAdicionarSaldo.this);
                    if (resultValidacao == noError) {
                        // objects follows the execute argument order: index 0 is the Moeda, 1 the
                        // Cartao, 2 the CVV text.
                        Cartao c = (Cartao) objects[1];
                        PagamentoCartaoDebitoRequest pagReq = new PagamentoCartaoDebitoRequest();
                        pagReq.setNumeroCartao(settings.numeroCartao);
                        pagReq.setChaveGaragem(settings.chaveGaragem);
                        pagReq.setUdid(ActivityUtils.getOrCreateUdid(CartoesDebitoAdicionarSaldo.this));

                        Moeda m = (Moeda) objects[0];
                        pagReq.setValor((int) m.getValor());
                        pagReq.setCartaoCriptografado(c.getCartaoCriptografado());
                        // When CVV is not required the literal 0 is sent, whatever was typed.
                        pagReq.setCodigoDeSeguranca(settings.exigeCvv ? objects[2].toString() : "0");
                        pagReq.setEnderecoIp(ActivityUtils.getIpAddress());
                        // Falls back to 0 when parseLongOr cannot read settings.cpfCnpj.
                        pagReq.setCpfCnpj(ActivityUtils.parseLongOr(settings.cpfCnpj, 0));
                        pagReq.setBandeira(c.getBandeira().toLowerCase(Locale.US));
                        // The transaction id joins prefix, UDID and target card number, so
                        // repeated attempts from the same device for the same card produce the
                        // same id while those settings stay unchanged.
                        pagReq.setIdTransacao(settings.prefixoTransacao +pagReq.getUdid()+pagReq.getNumeroCartao());
                        pagReq.setDadosCpf(settings.dadosCpf);
                        pagReq.setDadosCnpj(settings.dadosCnpj);
                        // apiKey is hashed from six request fields joined without separators in
                        // this fixed order; changing the fields or their order changes the key the
                        // server receives.
                        StringBuilder sb = new StringBuilder();
                        sb.append(pagReq.getNumeroCartao()).append(pagReq.getChaveGaragem()).append(pagReq.getBandeira()).append(pagReq.getEnderecoIp()).append(pagReq.getIdTransacao()).append(pagReq.getUdid());
                        String hash = StringHelper.hash((App) CartoesDebitoAdicionarSaldo.this.getApplication(), sb, "SHA1");
                        String url = ((App) CartoesDebitoAdicionarSaldo.this.getApplication()).getBaseUrl() + "/2/creditarCartao?apiKey=" + hash;
                        url = ActivityUtils.addQueryParam(url, "apiKeyId", ((App) CartoesDebitoAdicionarSaldo.this.getApplication()).getApiKeyId());
                        RespostaHttp resp = HttpApi.postJson(url, pagReq, CartoesDebitoAdicionarSaldo.this);
                        // A status of -1 from postJson becomes error 10.
                        if (resp.getStatus() == -1) {
                            oCodigo = resp.getStatus();
                            erro = new Erro(10);
                        } else if (resp.getStatus() != 200) {
                            // Other non-200 statuses try to read a mensagem field from the body as
                            // a 10000 message, falling back to error 10 when the body is not JSON
                            // or lacks that field.
                            try {
                                JSONObject json = new JSONObject(resp.getMensagem());
                                erro = new Erro(10000, json.getString("mensagem"));
                            } catch (Exception e) {
                                erro = new Erro(10);
                            }
                        } else {
                            String json = resp.getMensagem();
                            try {
                                // A 200 body must carry comprovante, pagamentoAceito and mensagem;
                                // if any is missing or the body is not JSON, the result is error
                                // 10 and nothing is stored in settings.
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
                                    Intent i = new Intent(CartoesDebitoAdicionarSaldo.this, CartoesDebitoPagamentoAprovado.class);
                                    // Started from the background thread. Error stays 0 on
                                    // approval, and 0 goes to showError in onPostExecute.
                                    startActivityForResult(i, 32);
                                } else {
                                    erro.setErro(10000);
                                    // org.json returns a JSON null as the text null, so that case
                                    // is replaced by the generic not-authorized string.
                                    String msg = mensagemAprovacao.equals("null") ? getString(R.string.pag_nao_autorizado_msg) : mensagemAprovacao;
                                    erro.setMensagem(msg);
                                }
                            }
                        }
                    } else {
                        erro.setErro(resultValidacao);
                    }
                    return erro;
                }

                @Override
                public void onPostExecute(Object o) {
                    Erro erro = (Erro) o;
                    super.onPostExecute(erro);
                    ActivityUtils.dismissDialog(progressDialog);
                    // Code 10000 carries a server or refusal message shown under its own title;
                    // other codes go through showError keyed by number.
                    if (erro.getErro() == 10000)
                        ActivityUtils.showMessage(getString(R.string.pag_nao_autorizado), erro.getMensagem(), CartoesDebitoAdicionarSaldo.this, btCartaoCadastrado);
                    else
                        ActivityUtils.showError(erro.getErro(), CartoesDebitoAdicionarSaldo.this, btCartaoCadastrado);
                }
            }.execute(spinnerValores.getSelectedItem(), dialogo.listaCartoes.get(dialogo.spinnerCartao.getSelectedItemPosition()), dialogo.editCodigo.getText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The receipt screen returns 9 from both Finalizar and back, so a finished payment closes
        // this screen as well; other results leave it open.
        if (requestCode == 32 && resultCode == 9)
            finish();
    }

}
