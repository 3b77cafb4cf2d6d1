package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final CpfDialogFragment fragment;

    public DialogCancelListener(CpfDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener hears about the cancel before the dialog closes; getDialog() can return
        // null, hence the check.
        CpfDialogListener listener = fragment.mListener;
        listener.onDialogCancel(fragment);
        Dialog shownDialog = fragment.getDialog();
        if (shownDialog != null) {
            shownDialog.cancel();
        }
    }

}
