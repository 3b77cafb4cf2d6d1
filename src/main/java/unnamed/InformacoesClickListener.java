/*
 * Opens the Informacoes screen from Main for a result, with request code 23.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.Informacoes;

public class InformacoesClickListener implements View.OnClickListener {

    public final Main activity;

    public InformacoesClickListener(Main a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is disabled first so a second tap cannot open a second screen; this
        // class never enables it again.
        v.setEnabled(false);
        activity.startActivityForResult(new Intent(activity, Informacoes.class), 23);
    }

}
