package unnamed;

import android.content.Intent;

import br.com.lorvidor.lorvidor.CredenciadoAdicionar;
import br.com.lorvidor.lorvidor.Credenciados;
import br.com.lorvidor.lorvidor.objetos.Garagem;

import java.util.List;

/**
 * Keeps the loaded garages in AppState.settings and opens the add screen; on error or cancel the
 * add button is enabled again.
 */
public class CredenciadoGaragensCallback extends AsyncCallback<List<Garagem>> {
    public final Credenciados owner;

    public CredenciadoGaragensCallback(Credenciados owner, DialogHolder holder, boolean cancelable) {
        super(holder, cancelable);
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<Garagem> garagens) {
        // Stored before the add screen starts, so the list is in place when that screen opens.
        AppState.settings.garagens = garagens;
        owner.startActivity(new Intent(owner, CredenciadoAdicionar.class));
    }

    @Override
    public void showError(String errorMessage) {
        // The add button is passed with the message so that it can be enabled again.
        ActivityUtils.showMessage("Oops!", errorMessage, owner, owner.btnAdicionar);
    }

    @Override
    public void onCancel(boolean canceled) {
        // Only a real cancel enables the button again; a false flag leaves it as it is.
        if (canceled) {
            owner.btnAdicionar.setEnabled(true);
        }
    }
}
