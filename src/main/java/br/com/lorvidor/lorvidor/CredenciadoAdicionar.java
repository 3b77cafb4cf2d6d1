package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.Garagem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AddCredenciadoTask;
import unnamed.AddClickListener;
import unnamed.AlertDialogCompat;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.FinishClickListener;
import unnamed.JsonHelper;
import unnamed.LayoutRes;
import unnamed.ResultCallback;
import unnamed.ViewIds;

/**
 * Screen for registering a new credenciado against one of the garages held in
 * AppState.state.garagens.
 */
public class CredenciadoAdicionar extends BaseActivity {

	public static final int DEFAULT_CODE = 0;
	
    public Button btnRetornar;
    public Button btnAdicionar;
    public EditText numeroMatricula;
    public Spinner garagemSpinner;
    public ArrayAdapter<Garagem> garagemAdapter;
    public ArrayList<Credenciado> credenciados;
    
    /**
     * Sends the registration in the background; garagem must be non-null since its key is read
     * first. On success the user is told to confirm the email and retry, and the dialog is
     * dismissed; on error the dialog stays open so the input can be corrected.
     */
    public final void addCredenciado(final AlertDialogCompat dialog, Garagem garagem, final String nome, String cpf, String token, final String email, String telefone, String celular) {
    	String codGaragem = garagem.getKey();

    	ResultCallback<String> callback = new ResultCallback<String> (this, false) {
    		@Override
    		public void onSuccess(String result) {
    			ActivityUtils.showMessage("Confirmar email!", "Um email foi enviado para '" + email + "', apos confirma-lo, tente adicionar novamente.", activity, (View) null);
    			ActivityUtils.dismissDialog(dialog);
    		}
    		
    		@Override
			public void onError(String error) {
    			ActivityUtils.showMessage("Oops!", error, activity, (View) null);
    		}
    	};
    	
    	Gson gson = JsonHelper.gson;
    	// The task receives the garage key, not the Garagem object.
    	AddCredenciadoTask t = new AddCredenciadoTask(callback, token, this, codGaragem, nome, cpf, email, telefone, celular);
    	t.execute();
    }
	
	@Override
	public int getScreenCode() {
		return DEFAULT_CODE;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tela_credenciado_adicionar);
        
        numeroMatricula  = (EditText) findViewById(ViewIds.numeroMatricula);
        btnRetornar 	 = (Button) findViewById(ViewIds.btRetornar);
        btnAdicionar 	 = (Button) findViewById(ViewIds.btAdicionar);
        garagemSpinner   = (Spinner) findViewById(ViewIds.garagem);

        btnRetornar.setOnClickListener(new FinishClickListener(this));
        btnAdicionar.setOnClickListener(new AddClickListener(this));
        
        // The spinner shows the shared garage list directly, so it reflects whatever AppState
        // holds when the screen opens.
        garagemAdapter = new ArrayAdapter<Garagem>(this, android.R.layout.simple_spinner_item, AppState.state.garagens);
        garagemSpinner.setAdapter(garagemAdapter);
        
        // Reads the list saved under "VAR_CREDENCIADOS"; when nothing is stored, an empty list is
        // used so later code can rely on a non-null value.
        credenciados = (ArrayList<Credenciado>) ActivityUtils.loadObject(this, new TypeToken<ArrayList<Credenciado>>() {}, "VAR_CREDENCIADOS");
        
        if (credenciados == null) {
        	credenciados = new ArrayList<Credenciado>();
        }
    }

}
