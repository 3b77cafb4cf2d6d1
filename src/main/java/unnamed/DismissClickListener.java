/*
 * Stateless, so the one shared INSTANCE serves any number of dialogs and buttons; the private
 * constructor keeps it the only instance.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Button that only closes its dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
