/*
 * Opens CadastroCartao from Main for a result with request code 23.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.CadastroCartao;

public class CadastroCartaoClickListener implements View.OnClickListener {

    public final Main activity;

    public CadastroCartaoClickListener(Main a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Disabling the tapped view first keeps a second tap from opening the screen twice.
        v.setEnabled(false);
        activity.startActivityForResult(new Intent(activity, CadastroCartao.class), 23);
    }

}
