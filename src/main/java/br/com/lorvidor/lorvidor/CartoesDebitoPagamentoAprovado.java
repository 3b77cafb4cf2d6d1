/*
 * Shows the outcome of a debit-card top-up from AppState.settings and ends the flow. When
 * pagamentoAprovado is set, it shows the receipt and the formatted card number; otherwise it shows
 * only settings.mensagem. Both Finalizar and the back key set result 9, which the screens that
 * open this one treat as a signal to finish.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.AppState;

/**
 * Receipt screen shown after a payment. It reads the outcome from the shared AppState.settings.
 */
public class CartoesDebitoPagamentoAprovado extends AppState {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tela_pagamento_aprovado);
        Button btFinalizar = findViewById(R.id.btFinalizar);
        btFinalizar.setOnClickListener(finalizarListener);

        TextView tipoPag = findViewById(R.id.textPagTicket);
        tipoPag.setText(getString(R.string.adicionar_saldo));

        TextView comprovante = findViewById(R.id.editComprovante);
        TextView data = findViewById(R.id.textData);
        TextView ticket = findViewById(R.id.textTicket);
        // The date text is cleared only on approval; otherwise data and ticket keep whatever the
        // layout gives them.
        if (AppState.settings.pagamentoAprovado) {
            comprovante.setText(AppState.settings.comprovante);
            data.setText("");
            String numCartao = ActivityUtils.formatCardNumber(AppState.settings.numeroCartao);
            ticket.setText(getString(R.string.cartao_debito_creditado) + " " + numCartao);
        }
        else {
            comprovante.setText(AppState.settings.mensagem);
        }
    }

    public final View.OnClickListener finalizarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setResult(9);
            finish();
        }
    };

    @Override
    public int getRequestCode() {
        return 18;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and returns true, so default back handling does not run and
        // the result is 9 either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(9);
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
