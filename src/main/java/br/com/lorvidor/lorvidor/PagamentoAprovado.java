/*
 * Shows a payment result taken from the shared AppState.settings. If pagamentoAprovado is set it
 * shows the receipt and paid ticket number, and otherwise the stored message. The finish button
 * and the back key both return result code 9 and close the screen.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.AppState;

public class PagamentoAprovado extends AppState {

	@Override
	public int getRequestCode() {
		return 18;
	}
	
	public final View.OnClickListener finishListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The caller receives 9 whichever way the user leaves, since onKeyDown sets the same
			// code.
			setResult(9);
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_pagamento_aprovado);
		
		Button btnFinalizar = (Button) findViewById(R.id.btFinalizar);
        btnFinalizar.setOnClickListener(finishListener);
        
        TextView editComprovante = (TextView) findViewById(R.id.editComprovante);
        TextView textData = (TextView) findViewById(R.id.textData);
        TextView textTicket = (TextView) findViewById(R.id.textTicket);
        
        // The date view is cleared first and then filled by updateDateView.
        textData.setText("");
        ActivityUtils.updateDateView(textData);
        
        // In the else branch textTicket keeps its layout text, because only approved payments have
        // a ticket number.
        if (AppState.settings.pagamentoAprovado) {
        	editComprovante.setText(AppState.settings.comprovante);
        	textTicket.setText(getString(R.string.ticket_pago) + " " + AppState.settings.numeroTicketPago);
        } else {
        	editComprovante.setText(AppState.settings.mensagem);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the default finish without a result code does
		// not run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(9);
			finish();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event); 
	}

}
