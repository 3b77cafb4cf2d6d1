/*
 * Shows a credenciado's statement from a RetornoExtrato passed in the "EXTRATO" intent extra. It
 * prints the current balance, then rebuilds the balance after each movement and hands both arrays
 * to ExtratoAdapter. The back button only finishes the activity.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RetornoExtrato;
import br.com.lorvidor.lorvidor.objetos.RetornoMovimentacao;

import java.util.List;

import unnamed.AppState;
import unnamed.ExtratoAdapter;

public class CredenciadosExtrato extends AppState {

	@Override
	public int getRequestCode() {
		return 0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_credenciado_extrato);
		
		View btnVoltar = findViewById(R.id.btvoltar);
		btnVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CredenciadosExtrato.this.finish();
			}
			
		});
		
		// Put there by CredenciadosItemActionListener.extrato; the cast requires a serialized
		// RetornoExtrato under this key.
		RetornoExtrato retornoExtrato = (RetornoExtrato) getIntent().getSerializableExtra("EXTRATO");
		
		TextView valor = (TextView) findViewById(R.id.valor);
		valor.setText((new Moeda(retornoExtrato.getSaldo())).toString());
		
		List<RetornoMovimentacao> movimentacoes = retornoExtrato.getMovimentacoes();
		
		// Balances are kept in cents as longs; a saldo of 12.34 gives 1234. Rounding keeps float
		// error from losing a cent.
		long saldoAtual = Math.round(retornoExtrato.getSaldo() * 100);
		
		long[] saldo;
        
        // Index 0 gets the current balance, so movimentacoes[0] is treated as the latest entry.
        // For example, a balance of 50.00 with entry 0 a RECARGA of 20 plus 0 bonus gives
        // saldo[0]=5000 and saldo[1]=3000.
        if (movimentacoes.size() > 0) {
        	saldo = new long[movimentacoes.size()];
        	
        	saldo[0] = saldoAtual;
        	
        	// Walk back from the current balance, undoing each previous entry
        	for (int pos = 1; pos < movimentacoes.size(); pos++) {
        		RetornoMovimentacao movPrevious = movimentacoes.get(pos - 1);
        		
        		if (movPrevious.getTipo() == RetornoMovimentacao.TipoMovimentacao.RECARGA) {
        			saldo[pos] = Math.round(saldo[pos - 1] - (movPrevious.getValor() + movPrevious.getBonus()) * 100);
        		} else if (movPrevious.getTipo() == RetornoMovimentacao.TipoMovimentacao.UTILIZACAO) {
        			saldo[pos] = Math.round(saldo[pos - 1] + (movPrevious.getValor() + movPrevious.getBonus()) * 100);
        		} else if (movPrevious.getTipo() == RetornoMovimentacao.TipoMovimentacao.NAO_CONFIRMADO) {
        			// An unconfirmed movement carries the balance over unchanged.
        			saldo[pos] = saldo[pos - 1];
        		}
        	}
        } else {
        	// An empty statement gets an empty array, so saldo always has one slot per movement.
        	saldo = new long[0];
        }
		
		// The adapter pairs movement i with saldo[i], so both must keep the same order and length.
		ExtratoAdapter adapter = new ExtratoAdapter(this, retornoExtrato.getMovimentacoes(), saldo);
		
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
	}
	
}
