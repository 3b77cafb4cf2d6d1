package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The keyboard's action key on the CEP field looks the CEP up, as the search button does.
 */
public final class CepEditorActionListener implements TextView.OnEditorActionListener {
    public final View view;

    public CepEditorActionListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        view.findViewById(R.id.buttonCepSearch).performClick();
        // Returning true consumes the action, so the keyboard's default handling does not also
        // run.
        return true;
    }
}
