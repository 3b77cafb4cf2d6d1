/*
 * Opens PagamentoEscanear for a result from the Main activity, with request code 23.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.PagamentoEscanear;

public class PagamentoEscanearClickListener implements View.OnClickListener {

    public final Main activity;

    public PagamentoEscanearClickListener(Main a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so a quick second tap cannot open the screen twice.
        v.setEnabled(false);
        activity.startActivityForResult(new Intent(activity, PagamentoEscanear.class), 23);
    }

}
