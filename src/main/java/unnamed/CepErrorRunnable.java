/*
 * Shows the falha_consulta_cep string as a long toast in the CnpjDialog's context when run.
 */
package unnamed;

import android.widget.Toast;

public final class CepErrorRunnable implements Runnable {
    public final CnpjDialog fragment;

    public CepErrorRunnable(CnpjDialog cnpjDialog) {
        this.fragment = cnpjDialog;
    }

    @Override
    public final void run() {
        CnpjDialog cnpjDialog = fragment;
        Toast.makeText(cnpjDialog.getContext(), cnpjDialog.getString(R.string.falha_consulta_cep), Toast.LENGTH_LONG).show();
    }
}
