/*
 * Lists the credenciados saved under "VAR_CREDENCIADOS" and lets the user start adding one or act
 * on an entry. The list adapter is created empty in onCreate and refilled from storage on every
 * onResume, so changes made on other screens appear on return. The add button fetches garages
 * through CredenciadoGaragensTask, and per-item actions go to CredenciadosItemActionListener.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.lorvidor.lorvidor.objetos.Credenciado;


import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CredenciadoAdapter;
import unnamed.CredenciadoGaragensCallback;
import unnamed.CredenciadoListType;
import unnamed.CredenciadoGaragensTask;
import unnamed.DialogHolder;
import unnamed.ActivityUtils;

public class Credenciados extends AppState implements DialogHolder {

	public static final int DEFAULT_CODE = 0;
	
    public Button btnAdicionar;
    public Button btnVoltar;
    public CredenciadoAdapter adapter;
    
	@Override
	public int getRequestCode() {
		return DEFAULT_CODE;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.tela_credenciado);

        btnAdicionar = (Button) findViewById(R.id.btadicionar);
        
        btnAdicionar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot start another garage lookup while one runs; onResume
				// re-enables it.
				btnAdicionar.setEnabled(false);

		        // The activity is passed twice, once as the context and once as the DialogHolder
		        // that supplies the progress dialog.
		        CredenciadoGaragensCallback callback = new CredenciadoGaragensCallback(Credenciados.this, Credenciados.this, true);
		        CredenciadoGaragensTask t = new CredenciadoGaragensTask(callback, Credenciados.this);
		        t.execute();
			}
        	
        });
        
        btnVoltar    = (Button) findViewById(R.id.btvoltar);

        btnVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        
        ListView lista = (ListView) findViewById(R.id.listCredenciados);
        
        ArrayList<Credenciado> empty = new ArrayList<Credenciado>();
        
        // Starts empty on purpose; onResume, which runs after onCreate, does the actual loading.
        adapter = new CredenciadoAdapter(this, empty, new CredenciadosItemActionListener(this));
        
        lista.setAdapter(adapter);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	
    	btnAdicionar.setEnabled(true);
    	
    	// Clearing first keeps entries from being duplicated each time the screen resumes.
    	adapter.clear();
    	
    	ArrayList<Credenciado> credenciados = ActivityUtils.loadList(this, new CredenciadoListType(this), "VAR_CREDENCIADOS");
    	
    	// Nothing stored leaves the list empty, with no error shown.
    	if (credenciados != null) {
    		for (Credenciado credenciado : credenciados) {
    			adapter.add(credenciado);
    		}
    	}
    }

    @Override
    public AlertDialog createProgressDialog(boolean cancelable) {
        return ActivityUtils.createProgressDialog(this, cancelable);
    }

}
