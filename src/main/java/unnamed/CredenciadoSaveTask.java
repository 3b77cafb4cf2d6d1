package unnamed;

import android.app.Activity;

import br.com.lorvidor.lorvidor.objetos.Garagem;

import java.util.List;

/**
 * Loads the garage list that the add screen offers.
 */
public class CredenciadoSaveTask extends JsonHelper.LoadingTask<List<Garagem>> {
    public final Activity activity;

    public CredenciadoSaveTask(AsyncCallback<List<Garagem>> callback, Activity activity) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public List<Garagem> fetch() throws ServiceException {
        return CredenciadoRepository.fetchGaragens(activity);
    }
}
