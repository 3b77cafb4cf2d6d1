package br.com.lorvidor.lorvidor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.CnpjDialog;
import unnamed.CpfCnpjHolder;
import unnamed.CpfDialogFragment;
import unnamed.ImageLoader;
import unnamed.NoticeDialogListener;
import unnamed.PagamentoListener;
import unnamed.PagamentoTask;
import unnamed.SelecaoCartaoDialog;
import unnamed.StringHelper;

/**
 * Ticket payment screen, opened after every lookup. It shows the ticket and the amount due, takes an
 * optional CPF/CNPJ for the invoice and pays with a saved card (PagamentoTask) or a new one
 * (PagamentoCartao). Result 9 from the receipt chain is passed back to the lookup screen.
 */
public class PagamentoTicket extends AppState implements PagamentoListener, NoticeDialogListener {

    public static final String TAG_CARTAO_CADASTRADO = "TAG_CARTAO_CADASTRADO";
    public static final String TAG_CARTAO_NOVO = "TAG_CARTAO_NOVO";

    public TextView textTicket;
    public TextView textEntrada;
    public TextView textValor;
    public EditText editRps;
    public CheckBox checkSalvar;
    public Button cartaoCadastradoButton;
    public Button btContinuar;
    public Button btRetornar;
    public CpfCnpjHolder dadosSalvos;
    /**
     * DecimalFormat uses the default locale's separator: 1250 cents shows as "12.50" or "12,50".
     */
    public NumberFormat fmt = new DecimalFormat("0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_pagamento_ticket);

        textTicket = findViewById(R.id.textTicket);
        textEntrada = findViewById(R.id.textEntrada);
        textValor = findViewById(R.id.textValor);
        editRps = findViewById(R.id.editRPS);
        checkSalvar = findViewById(R.id.checkSalvar);
        cartaoCadastradoButton = findViewById(R.id.btCartaoCadastrado);
        btContinuar = findViewById(R.id.btContinuar);
        btRetornar = findViewById(R.id.btRetornar);

        // The garage of the ticket, with its logo loaded as on the recurring payment screen.
        ((TextView) findViewById(R.id.garagem)).setText(settings.garagem);
        ImageLoader.instance.with(this).load(settings.imagemLink).into((ImageView) findViewById(R.id.imagemticket));
        textTicket.setText(settings.numeroTicket);
        // dataDeEntrada is in milliseconds, shown in the device time zone.
        textEntrada.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(settings.dataDeEntrada)));

        // Same text as the recurring screen: cents shown between the currency prefix and suffix;
        // nothing due shows "no charge" for a zero fare and "paid" otherwise.
        int devido = settings.tarifa - settings.tarifaPaga;
        String valor = getString(R.string.moeda_prefixo) + fmt.format(devido / 100.0D) + getString(R.string.moeda_sufixo);
        if (devido <= 0)
            valor = getString(settings.tarifa == 0 ? R.string.ticket_sem_tarifa : R.string.ticketpago);
        textValor.setText(valor);
        // The card screen shows the same text.
        settings.valorAPagarTexto = valor;

        cartaoCadastradoButton.setOnClickListener(new PagarClickListener(TAG_CARTAO_CADASTRADO));
        btContinuar.setOnClickListener(new PagarClickListener(TAG_CARTAO_NOVO));
        btRetornar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The check is restored before the listener is set, so restoring it does not clear the
        // saved data.
        checkSalvar.setChecked(prefs.getBoolean("PREF_SALVAR_DADOS_CPF_CNPJ", false));
        checkSalvar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("PREF_SALVAR_DADOS_CPF_CNPJ", isChecked).apply();
                if (!isChecked) {
                    ActivityUtils.salvarDadosCpfCnpj(PagamentoTicket.this, null);
                    dadosSalvos = null;
                }
            }
        });

        // Saved document data fills the field and is handed to the CPF or CNPJ dialog.
        dadosSalvos = ActivityUtils.carregarDadosCpfCnpj(this);
        if (dadosSalvos != null)
            editRps.setText(dadosSalvos.cpfCnpj);
    }

    @Override
    public int getRequestCode() {
        // Checked in onActivityResult; a result from any other request code is ignored there.
        return 21;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both pay buttons disable themselves on click, so returning to the screen turns them back
        // on.
        cartaoCadastradoButton.setEnabled(true);
        btContinuar.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 9 (receipt closed) goes back to the lookup screen, which clears its ticket field.
        if (requestCode == 21 && resultCode == 9) {
            setResult(9);
            finish();
        }
    }

    /**
     * 13 when nothing is due, 7 for a CPF/CNPJ that is filled in but invalid, else 0. Runs on
     * PagamentoTask's worker thread, so it reads only the settings.
     */
    public static int validateTicket(PagamentoTicket screen) {
        String cpfCnpj = settings.cpfCnpj;
        if (settings.tarifa - settings.tarifaPaga <= 0)
            return 13;
        if (cpfCnpj != null && cpfCnpj.length() != 0 && !ActivityUtils.isValidCpfCnpj(cpfCnpj))
            return 7;
        return 0;
    }

    /**
     * Both pay buttons: the typed document goes to the settings; an 11-digit one opens the CPF
     * dialog, a 14-digit one the CNPJ dialog, and the payment goes on from onDadosConfirmados.
     * Without a document the payment goes on at once.
     */
    private class PagarClickListener implements View.OnClickListener {
        private final String tag;

        PagarClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            view.setEnabled(false);
            // The raw typed text is kept; old CPF/CNPJ data is cleared so a document from an
            // earlier try is not sent.
            settings.cpfCnpj = editRps.getText().toString();
            settings.dadosCpf = null;
            settings.dadosCnpj = null;

            int code = validateTicket(PagamentoTicket.this);
            if (code != 0) {
                ActivityUtils.showError(code, PagamentoTicket.this, view);
                return;
            }

            // Only digits count: "123.456.789-09" has 11 and opens the CPF dialog;
            // "12.345.678/0001-90" has 14 and opens the CNPJ dialog.
            String digitos = settings.cpfCnpj.replaceAll("\\D", "");
            if (digitos.length() == 11) {
                CpfDialogFragment dialog = new CpfDialogFragment();
                dialog.setCpf(dadosSalvos);
                // The dialog tag carries the button's tag, which onDadosConfirmados passes on to
                // continuarPagamento.
                dialog.show(getSupportFragmentManager(), tag);
            } else if (digitos.length() == 14) {
                CnpjDialog dialog = new CnpjDialog();
                dialog.setCnpjData(dadosSalvos);
                dialog.show(getSupportFragmentManager(), tag);
            } else {
                // Any other digit count, including an empty field, pays without a document dialog.
                continuarPagamento(tag);
            }
        }
    }

    public void continuarPagamento(String tag) {
        if (TAG_CARTAO_CADASTRADO.equals(tag))
            new SelecaoCartaoDialog().show(getSupportFragmentManager(), "Pagamento");
        else
            startCardPayment();
    }

    @Override
    public void onDadosConfirmados(DialogFragment dialog, Object dados) {
        // Both are cleared so only the confirmed kind of data remains.
        settings.dadosCpf = null;
        settings.dadosCnpj = null;
        if (dados instanceof DadosCpf)
            settings.dadosCpf = (DadosCpf) dados;
        else if (dados instanceof DadosCnpj)
            settings.dadosCnpj = (DadosCnpj) dados;

        if (checkSalvar.isChecked()) {
            // The saved data replaces what was stored before and keeps the text as typed.
            dadosSalvos = new CpfCnpjHolder(editRps.getText().toString(), settings.dadosCpf, settings.dadosCnpj);
            ActivityUtils.salvarDadosCpfCnpj(this, dadosSalvos);
        }

        continuarPagamento(dialog.getTag());
    }

    @Override
    public void habilitarBotoes(DialogFragment dialog) {
        cartaoCadastradoButton.setEnabled(true);
        btContinuar.setEnabled(true);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void confirmarPagamento(SelecaoCartaoDialog dialogo) {
        // With CVV required an empty code stops here with error 3; PagamentoTask sends "0" otherwise.
        if (settings.exigeCvv && StringHelper.lengthOf(dialogo.editCodigo) == 0) {
            ActivityUtils.showError(3, this, cartaoCadastradoButton);
        } else {
            // The spinner position indexes listaCartoes.
            new PagamentoTask(this, dialogo.listaCartoes.get(dialogo.spinnerCartao.getSelectedItemPosition()),
                    dialogo.editCodigo.getText().toString()).execute();
        }
    }

    @Override
    public void habilitarAposDialogo(SelecaoCartaoDialog dialogo) {
        // Only the saved-card button, whose click opened this dialog, is turned back on.
        cartaoCadastradoButton.setEnabled(true);
    }

    @Override
    public void habilitarCartaoCadastrado() {
        cartaoCadastradoButton.setEnabled(true);
    }

    @Override
    public void habilitarCartaoNovo() {
        btContinuar.setEnabled(true);
    }
}
