/*
 * Disables the clicked view, so further taps are ignored until it is re-enabled, and opens
 * PagamentosEfetuados for a result with request code 23.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.PagamentosEfetuados;

public class PaymentsClickListener implements View.OnClickListener {

    public final Main activity;

    public PaymentsClickListener(Main a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        activity.startActivityForResult(new Intent(activity, PagamentosEfetuados.class), 23);
    }

}
