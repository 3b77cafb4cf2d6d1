/*
 * Shows the statistics list passed in "EXTRA_ESTATISTICAS" in a non-clickable grid through
 * LotacaoAdapter, plus a back button that finishes the screen.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.List;

import br.com.lorvidor.jkbrasilia.R;

import unnamed.AppState;
import unnamed.LotacaoAdapter;

public class Lotacao extends AppState {

	@Override
	public int getRequestCode() {
		return 0;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_lotacao);
        
        GridView gridlist = (GridView) findViewById(R.id.listLotacao);
        gridlist.setClickable(false);
        
        Button btnVoltar = (Button) findViewById(R.id.btvoltar);
        btnVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        
        Intent intent = getIntent();
        // The extra is read as a raw List; LotacaoAdapter defines what element type it expects.
        List estatisticas = (List) intent.getSerializableExtra("EXTRA_ESTATISTICAS");
        
		// With no extra, the grid stays without an adapter and the screen shows only the back
		// button.
		if (estatisticas == null) {
			return;
		}
        
		LotacaoAdapter adapter = new LotacaoAdapter(this, estatisticas);
		gridlist.setAdapter(adapter);
    }
    
}
