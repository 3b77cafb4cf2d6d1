package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog whose item taps reach its listener as positions (see DialogItemClickListener).
 */
public final class SelectionDialog extends DialogFragment {
    public static final int FIXED_ID = 0;
    public SelectionListener listener;

    /**
     * Receives the position of the tapped item.
     */
    public interface SelectionListener {
        void onItemSelected(int position);
    }
}
