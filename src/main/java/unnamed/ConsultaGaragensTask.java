/*
 * Runs in three steps. onPreExecute shows cancelDialog, and doInBackground calls fetchGaragens; on
 * a ServiceException it keeps the message and returns null. onPostExecute dismisses the dialog and
 * either stores the garages and opens the next screen or shows the kept message. On cancellation
 * only updateButtons runs.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import br.com.lorvidor.lorvidor.CartoesDebito;
import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarCartao;
import br.com.lorvidor.lorvidor.objetos.Garagem;

import java.util.List;

/**
 * Started by the add button of CartoesDebito: fetches the garages into AppState.settings.garagens
 * and opens CartoesDebitoAdicionarCartao. cancelDialog is shown while it runs.
 */
public class ConsultaGaragensTask extends AsyncTask<Void, Void, List<Garagem>> {

    public final CartoesDebito activity;
    /**
     * Written on the background thread only when the fetch fails, and read in onPostExecute after
     * that.
     */
    public String mensagem;

    public ConsultaGaragensTask(CartoesDebito activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.cancelDialog.show();
    }

    @Override
    public List<Garagem> doInBackground(final Void... params) {
        try {
            return CredenciadoRepository.fetchGaragens(activity);
        } catch (ServiceException e) {
            mensagem = e.getMessage();
            return null;
        }
    }

    @Override
    public void onPostExecute(final List<Garagem> garagens) {
        super.onPostExecute(garagens);
        ActivityUtils.dismissDialog(activity.cancelDialog);

        // Null means the fetch failed; an empty list still opens the screen.
        if (garagens != null) {
            // The list is stored before the next screen starts, so that screen reads it from the
            // shared settings.
            AppState.settings.garagens = garagens;
            activity.startActivity(new Intent(activity, CartoesDebitoAdicionarCartao.class));
        } else {
            ActivityUtils.showMessage("Oops!", mensagem, activity, activity.addButton);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // onPostExecute does not run after a cancel, so the buttons are refreshed here instead.
        activity.updateButtons();
    }
}
