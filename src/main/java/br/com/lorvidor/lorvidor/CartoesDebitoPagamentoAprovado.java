package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * Receipt screen shown after a payment. It reads the outcome from the shared AppState.estado.
 */
public class CartoesDebitoPagamentoAprovado extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.tela_pagamento_aprovado);
        Button btFinalizar = findViewById(ViewIds.btFinalizar);
        btFinalizar.setOnClickListener(finalizarListener);

        TextView tipoPag = findViewById(ViewIds.textPagTicket);
        tipoPag.setText(getString(StringRes.adicionar_saldo));

        TextView comprovante = findViewById(ViewIds.editComprovante);
        TextView data = findViewById(ViewIds.textData);
        TextView ticket = findViewById(ViewIds.textTicket);
        if (AppState.estado.pagamentoAprovado) {
            comprovante.setText(AppState.estado.comprovante);
            // The date field is cleared, since no payment date is shown for balance additions.
            data.setText("");
            // The card number is masked before display.
            String numCartao = ActivityUtils.mascararCartao(AppState.estado.numeroCartao);
            ticket.setText(getString(StringRes.cartao_debito_creditado) + " " + numCartao);
        }
        else {
            comprovante.setText(AppState.estado.mensagemAprovacao);
        }
    }

    public final View.OnClickListener finalizarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Result 9 tells the calling screens to close, ending the whole payment flow.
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
        // Back behaves like Finalizar, so leaving the receipt always unwinds the flow instead of
        // returning to the payment form.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(9);
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
