/*
 * Shows a settings screen whose preferences are loaded from the preference_screen XML resource
 * when the activity is created.
 */
package br.com.lorvidor.lorvidor.menu;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import unnamed.R;

public class Setup extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_screen);
	}

	@Override
	public boolean isValidFragment(String fragmentName) {
		// Returns false for every name, so no fragment can be attached here by class name.
		return false;
	}
}
