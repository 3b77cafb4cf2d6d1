package unnamed;

import android.view.View;

import br.com.lorvidor.lorvidor.CredenciadoAdicionar;

/**
 * Closes the add screen when its view is clicked, discarding any input.
 */
public class FinishClickListener implements View.OnClickListener {
    public final CredenciadoAdicionar activity;

    public FinishClickListener(CredenciadoAdicionar credenciadoAdicionar) {
        this.activity = credenciadoAdicionar;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
