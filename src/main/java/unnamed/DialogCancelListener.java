/*
 * Dialog button handler that calls habilitarBotoes on the fragment's NoticeDialogListener and then
 * cancels the fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final DialogFragment fragment;
    public final NoticeDialogListener mListener;

    /**
     * The listener is read once here, so later changes to the fragment's listener are not seen.
     */
    public DialogCancelListener(CpfDialogFragment fragment) {
        this.fragment = fragment;
        this.mListener = fragment.mListener;
    }

    public DialogCancelListener(CnpjDialog fragment) {
        this.fragment = fragment;
        this.mListener = fragment.getListener();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mListener.habilitarBotoes(fragment);
        Dialog shownDialog = fragment.getDialog();
        // getDialog is null before the dialog exists or after it is torn down; the cancel is
        // skipped then.
        if (shownDialog != null) {
            shownDialog.cancel();
        }
    }

}
