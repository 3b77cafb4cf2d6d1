/*
 * Shows a payment result on the same layout as PagamentoAprovado, but its texts come from intent
 * extras instead of the shared settings. "TEXTO_TITULO", "TEXTO_COMPROVANTE" and "TEXTO_NEGRITO"
 * fill the title, receipt and bold ticket line, and a missing extra gives an empty string. The
 * finish button and the back key both return result code 9 and close the screen.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.AppState;

public class PagamentoAprovado2 extends AppState {

	@Override
	public int getRequestCode() {
		return 18;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_pagamento_aprovado);
		
		View btnFinalizar = findViewById(R.id.btFinalizar);
        btnFinalizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Result code 9 matches PagamentoAprovado and this class's own back-key handling,
                // so the caller sees one outcome.
                setResult(9);
                finish();
			}
        	
        });
        
        TextView textData = (TextView) findViewById(R.id.textData);
        
        textData.setText("");
        ActivityUtils.updateDateView(textData);
        
        Intent intent = getIntent();
        
        // hasExtra is checked first so a missing key gives an empty text rather than passing null
        // to setText.
        String pagTicketText = intent.hasExtra("TEXTO_TITULO") ? intent.getStringExtra("TEXTO_TITULO") : "";
        String editComprovanteText = intent.hasExtra("TEXTO_COMPROVANTE") ? intent.getStringExtra("TEXTO_COMPROVANTE") : "";
        String textTicketText = intent.hasExtra("TEXTO_NEGRITO") ? intent.getStringExtra("TEXTO_NEGRITO") : "";
        
        TextView editComprovante = (TextView) findViewById(R.id.editComprovante);
        editComprovante.setText(editComprovanteText);
        
        // textPagTicket is set here only; PagamentoAprovado leaves it with its layout text.
        TextView textPagTicket = (TextView) findViewById(R.id.textPagTicket);
        textPagTicket.setText(pagTicketText);
        
        TextView textTicket = (TextView) findViewById(R.id.textTicket);
        textTicket.setText(textTicketText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back press keeps the default finish, which carries no result code, from
		// running instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(9);
			finish();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event); 
	}

	
	
}
