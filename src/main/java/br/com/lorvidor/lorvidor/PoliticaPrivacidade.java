/*
 * Consent screen whose accept button saves the current policy version string in the default
 * preferences and then finishes the activity; the decline button is handled by
 * PrivacyPolicyDeclineListener, which is given this activity.
 */
package br.com.lorvidor.lorvidor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import br.com.lorvidor.jkbrasilia.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import unnamed.AppState;
import unnamed.PrivacyPolicyDeclineListener;

/**
 * Shows the privacy policy. Accepting stores its version (Main shows this screen until the stored
 * version is the current one); declining forgets it and closes the app.
 */
public class PoliticaPrivacidade extends AppState {

    /**
     * Lazy, so the preferences are looked up on the first getValue, which happens in a click after
     * onCreate; during field initialization the activity has no base context yet.
     */
    public final Lazy<SharedPreferences> prefs = LazyKt.lazy(new Function0<SharedPreferences>() {
        @Override
        public SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(PoliticaPrivacidade.this);
        }
    });

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_politica_privacidade);

        findViewById(R.id.btAceitar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes asynchronously, so finish does not wait on disk. The key must match
                // wherever the saved version is read.
                prefs.getValue().edit().putString("POLITICA_VERSAO_PREF_KEY", getString(R.string.politica_versao)).apply();
                finish();
            }
        });
        findViewById(R.id.btRecusar).setOnClickListener(new PrivacyPolicyDeclineListener(this));
    }
}
