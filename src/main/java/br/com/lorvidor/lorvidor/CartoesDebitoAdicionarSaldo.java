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

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.BaseDialogFragment;
import unnamed.CartaoCadastradoListener;
import unnamed.ContinuarListener;
import unnamed.CpfDialogData;
import unnamed.HttpApi;
import unnamed.LayoutRes;
import unnamed.NoticeDialogListener;
import unnamed.PagamentoListener;
import unnamed.RetornarListener;
import unnamed.SelecaoCartaoDialog;
import unnamed.StringHelper;
import unnamed.StringRes;
import unnamed.ViewIds;
import unnamed.WpsApplication;

/**
 * Screen for adding balance to a debit card, paying with a stored card or a new one. Shared
 * payment data lives in the static estado from AppState.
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
     * handed to ActivityUtils.mostrarErro.
     */
    public static final int noError = 0;
    public CpfDialogData dadosSalvos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tela_cartoes_debito_adicionar_credito);

        spinnerValores = findViewById(ViewIds.spinnerValores);
        btRetornar = findViewById(ViewIds.btRetornar);
        btContinuar = findViewById(ViewIds.btContinuar);
        btCartaoCadastrado = findViewById(ViewIds.btCartaoCadastrado);
        editRps = findViewById(ViewIds.editRPS);
        checkSalvar = findViewById(ViewIds.checkSalvar);

        btRetornar.setOnClickListener(new RetornarListener(this));
        btContinuar.setOnClickListener(new ContinuarListener(this));
        btCartaoCadastrado.setOnClickListener(new CartaoCadastradoListener(this));

        // The spinner shows estado.valores directly. The selected Moeda is the amount later sent
        // to creditarCartao.
        ArrayAdapter<Moeda> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, estado.valores);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerValores.setAdapter(spinnerArrayAdapter);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        checkSalvar.setChecked(prefs.getBoolean("PREF_SALVAR_DADOS_CPF_CNPJ", false));
        // Unchecking the box also erases the stored CPF/CNPJ data, so the saved data never
        // outlives the preference.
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

        // The saved document is only prefilled into editRps when data was stored earlier. If
        // nothing was stored, the field stays empty.
        dadosSalvos = ActivityUtils.carregarDadosCpfCnpj(this);
        if (dadosSalvos != null) {
            editRps.setText(dadosSalvos.cpfCnpj);
        }
    }

    @Override
    public int getRequestCode() {
        return 32;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buttons are disabled while dialogs or payments run. Re-enabling here keeps them usable
        // after returning from a child screen.
        btContinuar.setEnabled(true);
    }

    /**
     * Returns 7 only for a CPF/CNPJ that is non-empty but fails estaPreenchido. An empty value
     * passes as noError. The activity argument is not used, and a null estado.cpfCnpj would throw
     * on length().
     */
    public static int codigoErroCpfCnpj(CartoesDebitoAdicionarSaldo activity) {
        int erro;
        String cpfCnpj = estado.cpfCnpj;
        if (!ActivityUtils.estaPreenchido(cpfCnpj) && cpfCnpj.length() != 0)
            erro = 7;
        else
            erro = noError;

        return erro;
    }

    @Override
    public void habilitarBotoes(BaseDialogFragment dialog) {
        btContinuar.setEnabled(true);
        btCartaoCadastrado.setEnabled(true);
    }

    @Override
    public void habilitarCartaoCadastrado() {
        btCartaoCadastrado.setEnabled(true);
    }

    @Override
    public void habilitarCartaoNovo() {
        btCartaoCadastrado.setEnabled(true);
    }

    @Override
    public void onCartaoSelecionado(BaseDialogFragment dialog, Object obj) {
        // Both are cleared first so that a selection of the other type never leaves stale data
        // from an earlier choice.
        estado.dadosCpf = null;
        estado.dadosCnpj = null;
        if (obj instanceof DadosCpf)
            estado.dadosCpf = (DadosCpf)obj;
        else
        if (obj instanceof DadosCnpj)
            estado.dadosCnpj = (DadosCnpj)obj;

        // The document text is taken from editRps at selection time, not from estado.cpfCnpj.
        if (checkSalvar.isChecked()) {
            dadosSalvos = new CpfDialogData(editRps.getText().toString(), estado.dadosCpf, estado.dadosCnpj);
            ActivityUtils.salvarDadosCpfCnpj(this, dadosSalvos);
        }

        // A dialog opened from the stored-card button leads to picking a saved card. Any other
        // dialog leads to the new-card screen.
        if ("TAG_CARTAO_CADASTRADO".equals(dialog.getTag())) {
            final SelecaoCartaoDialog selecionarCartaoDialog = new SelecaoCartaoDialog();
            selecionarCartaoDialog.show(getSupportFragmentManager(), "Adicionar Saldo");
        } else {
            Intent i = new Intent(this, CartoesDebitoAdicionarSaldoCartao.class);
            // Request code 32 matches getRequestCode and onActivityResult, so a result of 9 from
            // the child closes this screen too.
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
        // With CVV required, an empty code field stops the payment with error 3 before any request
        // is made.
        if (estado.exigeCvv && StringHelper.validarCampo(dialogo.editCodigo) == 0) {
            ActivityUtils.mostrarErro(3, this, btCartaoCadastrado);
        } else {
            // The execute arguments are positional: [0] the selected Moeda, [1] the chosen Cartao,
            // [2] the CVV text.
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
                    int resultValidacao = codigoErroCpfCnpj(CartoesDebitoAdicionarSaldo.this);
                    if (resultValidacao == noError) {
                        Cartao c = (Cartao) objects[1];
                        PagamentoCartaoDebitoRequest pagReq = new PagamentoCartaoDebitoRequest();
                        pagReq.setNumeroCartao(estado.numeroCartao);
                        pagReq.setChaveGaragem(estado.chaveGaragem);
                        pagReq.setUdid(ActivityUtils.obterUdid(CartoesDebitoAdicionarSaldo.this));

                        Moeda m = (Moeda) objects[0];
                        // The amount is truncated to int, so any fractional part of getValor is
                        // dropped.
                        pagReq.setValor((int) m.getValor());
                        pagReq.setCartaoCriptografado(c.getCartaoCriptografado());
                        pagReq.setCodigoDeSeguranca(estado.exigeCvv ? objects[2].toString() : "0");
                        pagReq.setEnderecoIp(ActivityUtils.obterEnderecoIp());
                        pagReq.setCpfCnpj(ActivityUtils.formatarCpfCnpj(estado.cpfCnpj, 0));
                        pagReq.setBandeira(c.getBandeira().toLowerCase(Locale.US));
                        // The transaction id is prefix + UDID + card number, so repeated attempts
                        // for the same card and device produce the same id.
                        pagReq.setIdTransacao(estado.prefixoTransacao +pagReq.getUdid()+pagReq.getNumeroCartao());
                        pagReq.setDadosCpf(estado.dadosCpf);
                        pagReq.setDadosCnpj(estado.dadosCnpj);
                        StringBuilder sb = new StringBuilder();
                        // The hash input order is card number, garage key, brand, IP, transaction
                        // id, then UDID. The server must rebuild the same order, so reordering
                        // these appends breaks the apiKey.
                        sb.append(pagReq.getNumeroCartao()).append(pagReq.getChaveGaragem()).append(pagReq.getBandeira()).append(pagReq.getEnderecoIp()).append(pagReq.getIdTransacao()).append(pagReq.getUdid());
                        String hash = StringHelper.gerarHash((WpsApplication) CartoesDebitoAdicionarSaldo.this.getApplication(), sb, "SHA1");
                        String url = ((WpsApplication) CartoesDebitoAdicionarSaldo.this.getApplication()).getUrlBase() + "/2/creditarCartao?apiKey=" + hash;
                        url = ActivityUtils.adicionarParametro(url, "apiKeyId", ((WpsApplication) CartoesDebitoAdicionarSaldo.this.getApplication()).getApiKey());
                        RespostaHttp resp = HttpApi.postJson(url, pagReq, CartoesDebitoAdicionarSaldo.this);
                        // Status -1 is a failed connection and maps to generic error 10.
                        if (resp.getStatus() == -1) {
                            oCodigo = resp.getStatus();
                            erro = new Erro(10);
                        } else if (resp.getStatus() != 200) {
                            // For a non-200 response, the server's "mensagem" is shown under code
                            // 10000. An unparsable body falls back to error 10.
                            try {
                                JSONObject json = new JSONObject(resp.getMensagem());
                                erro = new Erro(10000, json.getString("mensagem"));
                            } catch (Exception e) {
                                erro = new Erro(10);
                            }
                        } else {
                            String json = resp.getMensagem();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                comprovante = jsonObject.getString("comprovante");
                                pagamentoAceito = jsonObject.getBoolean("pagamentoAceito");
                                mensagemAprovacao = jsonObject.getString("mensagem");

                            } catch (Exception ex) {
                                oCodigo = 10;
                                erro.setErro(oCodigo);
                                ex.getMessage();
                            }
                            if (oCodigo == 0) {
                                if (pagamentoAceito) {
                                    estado.comprovante = comprovante;
                                    estado.mensagemAprovacao = mensagemAprovacao;
                                    estado.pagamentoAprovado = true;
                                    Intent i = new Intent(CartoesDebitoAdicionarSaldo.this, CartoesDebitoPagamentoAprovado.class);
                                    // Started from the background thread. Error stays 0 on
                                    // approval, and 0 goes to mostrarErro in onPostExecute.
                                    startActivityForResult(i, 32);
                                } else {
                                    erro.setErro(10000);
                                    // The literal "null" is what getString returns for a JSON
                                    // null. It is replaced by the default refusal message.
                                    String msg = mensagemAprovacao.equals("null") ? getString(StringRes.pag_nao_autorizado_msg) : mensagemAprovacao;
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
                    ActivityUtils.esconderProgresso(progressDialog);
                    // Code 10000 carries a server message shown in a titled dialog. All other
                    // codes go through the generic error table.
                    if (erro.getErro() == 10000)
                        ActivityUtils.mostrarDialogoErro(getString(StringRes.pag_nao_autorizado), erro.getMensagem(), CartoesDebitoAdicionarSaldo.this, btCartaoCadastrado);
                    else
                        ActivityUtils.mostrarErro(erro.getErro(), CartoesDebitoAdicionarSaldo.this, btCartaoCadastrado);
                }
            }.execute(spinnerValores.getSelectedItem(), dialogo.listaCartoes.get(dialogo.spinnerCartao.getSelectedItemPosition()), dialogo.editCodigo.getText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result 9 is set by the approval screen when it finishes. It unwinds the whole payment
        // flow.
        if (requestCode == 32 && resultCode == 9)
            finish();
    }

}
