package unnamed;

import android.widget.AutoCompleteTextView;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarCartao;
import br.com.lorvidor.lorvidor.objetos.Garagem;

/**
 * Accepts only the name of a listed garage in the garage filter and selects that garage in the
 * spinner, which is what the add button reads; any other text is cleared.
 */
public class GarageValidator implements AutoCompleteTextView.Validator {

    public final CartoesDebitoAdicionarCartao activity;

    public GarageValidator(CartoesDebitoAdicionarCartao activity) {
        this.activity = activity;
    }

    @Override
    public boolean isValid(CharSequence text) {
        // Needs an exact match, case included, and the first match wins;
        // AppState.settings.garagens must be set, or this throws.
        for (Garagem garagem : AppState.settings.garagens) {
            if (text.toString().equals(garagem.getNome())) {
                activity.garageSpinner.setSelection(activity.garageAdapter.getPosition(garagem));
                return true;
            }
        }
        return false;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        // Any text that is not a listed garage name leaves the field empty.
        return "";
    }
}
