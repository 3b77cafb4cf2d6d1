/*
 * Receives the result of a request for a Credenciado's balance values. A non-empty map opens
 * CredenciadoAdicionarSaldo with the map and the credenciado as extras, started from
 * owner.credenciados. An empty map only shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.lorvidor.lorvidor.CredenciadoAdicionarSaldo;
import br.com.lorvidor.lorvidor.CredenciadosItemActionListener;
import br.com.lorvidor.lorvidor.objetos.Credenciado;

import java.io.Serializable;
import java.util.Map;

public class CredenciadoSaldoCallback extends AsyncCallback {
    public final Credenciado credenciado;
    public final CredenciadosItemActionListener owner;

    public CredenciadoSaldoCallback(CredenciadosItemActionListener owner, DialogHolder dialog, boolean cancelable, Credenciado credenciado) {
        super(dialog, cancelable);
        this.owner = owner;
        this.credenciado = credenciado;
    }

    @Override
    public void onCancel(boolean canceled) {
        // Sets the global cancelled flag whether canceled is true or false.
        AppState.settings.cancelled = true;
    }

    @Override
    public void showError(String errorMessage) {
        ActivityUtils.showMessage("Oops!", errorMessage, this.context, new View[]{null});
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Map, and putExtra later casts it to Serializable, so the map must
        // also be serializable.
        Map values = (Map) result;
        if (values.size() == 0) {
            Toast.makeText(this.context, "Serviço indisponível no momento!", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this.context, CredenciadoAdicionarSaldo.class);
        intent.putExtra("MAP_VALORES", (Serializable) values);
        intent.putExtra("CREDENCIADO", this.credenciado);
        this.owner.credenciados.startActivity(intent);
    }
}
