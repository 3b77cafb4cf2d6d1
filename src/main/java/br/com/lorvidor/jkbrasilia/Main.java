package br.com.lorvidor.jkbrasilia;

import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;
import unnamed.FirstButtonListener;
import unnamed.FourthButtonListener;
import unnamed.PaymentsClickListener;
import unnamed.ThirdButtonListener;

/**
 * Hosts four buttons, each handing this activity to its own click listener.
 */
public class Main extends BaseActivity {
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
	}

	@Override
	public int getCode() { return 23; }
}
