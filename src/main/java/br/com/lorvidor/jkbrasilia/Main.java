package br.com.lorvidor.jkbrasilia;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import br.com.lorvidor.lorvidor.PoliticaPrivacidade;

import unnamed.AppState;
import unnamed.FirstButtonListener;
import unnamed.FourthButtonListener;
import unnamed.PaymentsClickListener;
import unnamed.ThirdButtonListener;

/**
 * Hosts four buttons, each handing this activity to its own click listener.
 */
public class Main extends AppState {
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
		start.setOnClickListener(new FirstButtonListener(this));
		cancel.setOnClickListener(new PaymentsClickListener(this));
		help.setOnClickListener(new ThirdButtonListener(this));
		confirm.setOnClickListener(new FourthButtonListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen re-enables all four buttons, so any button disabled while
		// the screen was left becomes usable again.
		start.setEnabled(true);
		cancel.setEnabled(true);
		help.setEnabled(true);
		confirm.setEnabled(true);
		// The privacy policy shows on every return here until its current version is accepted.
		if (!getString(R.string.politica_versao).equals(PreferenceManager.getDefaultSharedPreferences(this).getString("POLITICA_VERSAO_PREF_KEY", null))) {
			startActivity(new Intent(this, PoliticaPrivacidade.class));
		}
	}

	@Override
	public int getRequestCode() { return 23; }
}
