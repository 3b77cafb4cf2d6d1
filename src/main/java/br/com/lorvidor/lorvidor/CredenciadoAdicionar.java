/*
 * Provides the screen for registering a new credenciado under one of the garages in the shared
 * settings. onCreate fills a spinner from settings.garagens and loads the saved credenciado list.
 * cadastrarCredenciado sends the chosen garage's key and the form fields to AddCredenciadoTask.
 * Its anonymous callback reports back on the UI: on success it shows an email-confirmation notice
 * and closes the form dialog, and on error it only shows the message.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.Garagem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AddCredenciadoTask;
import unnamed.AddClickListener;
import unnamed.AppState;
import unnamed.AsyncCallback;
import unnamed.DialogHolder;
import unnamed.FinishClickListener;

/**
 * Screen for registering a new credenciado against one of the garages held in
 * AppState.settings.garagens.
 */
public class CredenciadoAdicionar extends AppState implements DialogHolder {

	public static final int DEFAULT_CODE = 0;
	
    public Button btnRetornar;
    public Button btnAdicionar;
    public EditText numeroMatricula;
    public Spinner garagemSpinner;
    public ArrayAdapter<Garagem> garagemAdapter;
    public ArrayList<Credenciado> credenciados;
    
    /**
     * The garage is reduced to its key before the task starts; email and cadastroDialog are final
     * because the anonymous callback reads them after this method has returned.
     */
    public final void cadastrarCredenciado(final AlertDialog cadastroDialog, Garagem garagem, final String matricula, String cpf, String senha, final String email, String placa, String telefone) {
    	String codGaragem = garagem.getKey();

    	AsyncCallback<String> callback = new AsyncCallback<String> (this, false) {
    		@Override
    		public void onSuccess(String result) {
    			ActivityUtils.showMessage("Confirmar email!", "Um email foi enviado para '" + email + "', apos confirma-lo, tente adicionar novamente.", context, (View) null);
    			// The form is the enclosing cadastroDialog; the callback's own dialog field is its progress dialog.
    			ActivityUtils.dismissDialog(cadastroDialog);
    		}
    		
    		// Unlike onSuccess, this does not dismiss cadastroDialog, so the form stays open after
    		// a failure.
    		@Override
			public void showError(String error) {
    			ActivityUtils.showMessage("Oops!", error, context, (View) null);
    		}
    	};
    	
    	// The task's constructor takes senha before the activity and codGaragem, an order unlike
    	// this method's parameters, so keep them matched if either signature changes.
    	AddCredenciadoTask t = new AddCredenciadoTask(callback, senha, this, codGaragem, matricula, cpf, email, placa, telefone);
    	t.execute();
    }
	
	@Override
	public int getRequestCode() {
		return DEFAULT_CODE;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_credenciado_adicionar);
        
        numeroMatricula  = (EditText) findViewById(R.id.numeroMatricula);
        btnRetornar 	 = (Button) findViewById(R.id.btRetornar);
        btnAdicionar 	 = (Button) findViewById(R.id.btAdicionar);
        garagemSpinner   = (Spinner) findViewById(R.id.garagem);

        btnRetornar.setOnClickListener(new FinishClickListener(this));
        btnAdicionar.setOnClickListener(new AddClickListener(this));
        
        // ArrayAdapter shows each Garagem through its toString and is built directly on
        // settings.garagens, so the spinner lists whatever that shared list holds.
        garagemAdapter = new ArrayAdapter<Garagem>(this, android.R.layout.simple_spinner_item, settings.garagens);
        garagemSpinner.setAdapter(garagemAdapter);
        
        // Uses the same "VAR_CREDENCIADOS" key that Credenciados reads; the anonymous TypeToken
        // subclass keeps the generic element type for deserialization.
        credenciados = ActivityUtils.loadList(this, new TypeToken<ArrayList<Credenciado>>() {}, "VAR_CREDENCIADOS");
        
        // With nothing stored, loadList gives null; replacing it with an empty list means
        // credenciados is never null once onCreate has run.
        if (credenciados == null) {
        	credenciados = new ArrayList<Credenciado>();
        }
    }

    @Override
    public AlertDialog createProgressDialog(boolean cancelable) {
        return ActivityUtils.createProgressDialog(this, cancelable);
    }

}
