package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of DensityDialogFragment: stores the typed density in the fragment and reports it to
 * the fragment's listener.
 */
public final class DensityConfirmListener implements DialogInterface.OnClickListener {
    private final DensityDialogFragment fragment;
    private final EditText field;

    public DensityConfirmListener(DensityDialogFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parsed long is narrowed to int, so a value beyond the int range wraps around.
        fragment.density = (int) ParserUtils.parseLong(field.getText());
        // Without a listener the density is only stored in the fragment.
        if (fragment.listener != null)
            fragment.listener.onDensitySelected(fragment.density);
    }
}
