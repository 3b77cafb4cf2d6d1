/*
 * Handles the decline button of PoliticaPrivacidade.
 */
package unnamed;

import android.view.View;

import br.com.lorvidor.lorvidor.PoliticaPrivacidade;

public final class PrivacyPolicyDeclineListener implements View.OnClickListener {

    public final PoliticaPrivacidade activity;

    public PrivacyPolicyDeclineListener(PoliticaPrivacidade activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // forget the accepted policy version and close the app
        activity.prefs.getValue().edit().remove("POLITICA_VERSAO_PREF_KEY").apply();
        // finishAffinity finishes this activity and all activities below it in the task that share
        // its affinity.
        activity.finishAffinity();
    }

}
