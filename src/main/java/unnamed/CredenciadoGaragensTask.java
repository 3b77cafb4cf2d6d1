/*
 * fetch asks CredenciadoRepository for the garages, passing the stored activity, and a
 * ServiceException from the repository passes straight out of fetch.
 */
package unnamed;

import android.app.Activity;

import br.com.lorvidor.lorvidor.objetos.Garagem;

import java.util.List;

/**
 * Loads the garage list that the add screen offers.
 */
public class CredenciadoGaragensTask extends JsonHelper.LoadingTask<List<Garagem>> {
    public final Activity activity;

    public CredenciadoGaragensTask(AsyncCallback<List<Garagem>> callback, Activity activity) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public List<Garagem> fetch() throws ServiceException {
        return CredenciadoRepository.fetchGaragens(activity);
    }
}
