/*
 * Runs the home screen: onCreate finds four buttons and attaches their listeners, every onResume
 * enables all four again and compares the stored privacy-policy version with the app's, and the
 * options menu adds four entries that each start another screen or run ConsultaLotacaoTask when
 * chosen.
 */
package br.com.lorvidor.jkbrasilia;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.lorvidor.lorvidor.CartoesDebito;
import br.com.lorvidor.lorvidor.Credenciados;
import br.com.lorvidor.lorvidor.PoliticaPrivacidade;
import br.com.lorvidor.lorvidor.menu.Setup;
import br.com.lorvidor.lorvidor.objetos.BotoesIniciais;

import unnamed.AppState;
import unnamed.ConsultaLotacaoTask;
import unnamed.PagamentoEscanearClickListener;
import unnamed.CadastroCartaoClickListener;
import unnamed.PaymentsClickListener;
import unnamed.InformacoesClickListener;

/**
 * Hosts four buttons, each handing this activity to its own click listener. The other screens open
 * from its options menu.
 */
public class Main extends AppState {
	/**
	 * The four button fields are null until onCreate assigns them; onResume uses them without a
	 * null check, relying on onCreate always running first.
	 */
	public View start;

	public View cancel;

	public View help;

	public View confirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		start = findViewById(R.id.start);
		cancel = findViewById(R.id.cancel);
		help = findViewById(R.id.help);
		confirm = findViewById(R.id.confirm);
		start.setOnClickListener(new PagamentoEscanearClickListener(this));
		cancel.setOnClickListener(new PaymentsClickListener(this));
		help.setOnClickListener(new InformacoesClickListener(this));
		confirm.setOnClickListener(new CadastroCartaoClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Enabling on each resume means a button disabled elsewhere is usable again whenever the
		// screen comes back.
		start.setEnabled(true);
		cancel.setEnabled(true);
		help.setEnabled(true);
		confirm.setEnabled(true);
		// The privacy policy shows on every return here until its current version is accepted.
		if (!getString(R.string.politica_versao).equals(PreferenceManager.getDefaultSharedPreferences(this).getString("POLITICA_VERSAO_PREF_KEY", null))) {
			// A preference never saved reads as null, which cannot equal the version string, so
			// the first launch shows the policy too.
			startActivity(new Intent(this, PoliticaPrivacidade.class));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids used here are the ones onOptionsItemSelected tests, so an id changed in one
		// place must change in the other.
		menu.add(Menu.NONE, BotoesIniciais.ID_CARTOES_PREPAGO, Menu.NONE, R.string.cart_prepago_titulo);
		menu.add(Menu.NONE, BotoesIniciais.ID_LOTACAO, Menu.NONE, R.string.inicio_lotacao);
		menu.add(Menu.NONE, BotoesIniciais.ID_CREDENCIADO, Menu.NONE, R.string.credenciado_titulo);
		menu.add(Menu.NONE, R.id.menu_setup, Menu.NONE, R.string.inicio_configuracoes);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == BotoesIniciais.ID_CARTOES_PREPAGO) {
			startActivity(new Intent(this, CartoesDebito.class));
		} else if (id == BotoesIniciais.ID_LOTACAO) {
			// Lotacao shows only the figures handed to it, so they are fetched first.
			task = new ConsultaLotacaoTask(this).execute();
		} else if (id == BotoesIniciais.ID_CREDENCIADO) {
			startActivity(new Intent(this, Credenciados.class));
		} else if (id == R.id.menu_setup) {
			startActivity(new Intent(this, Setup.class));
		} else {
			// Items with other ids go to the superclass, whose answer is returned; handled items
			// return true below.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public int getRequestCode() { return 23; }
}
