package unnamed;

import android.view.View;
import android.widget.EditText;

import kotlin.text.StringsKt;

/**
 * Leaving a filled CEP field looks the CEP up, as the search button does.
 */
public final class CepFocusListener implements View.OnFocusChangeListener {
    public final View view;

    public CepFocusListener(View view) {
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the field loses focus; a blank CEP is not looked up.
        if (!hasFocus && !StringsKt.isBlank(((EditText) view.findViewById(R.id.cep)).getText())) {
            view.findViewById(R.id.buttonCepSearch).performClick();
        }
    }
}
