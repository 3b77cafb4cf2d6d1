/*
 * Set as the OnShowListener of a CPF or CNPJ AlertDialog. The constructor used decides which of
 * the two dialog fields is non-null. When the dialog shows, its positive button gets a
 * View.OnClickListener for the matching form, which replaces the default handler that closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Installs the OK button's own click handling once the dialog shows, so a failed validation keeps
 * the dialog open.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final View view;
    public final CpfDialogFragment cpfDialog;
    public final CnpjDialog cnpjDialog;

    public DialogShowListener(View view, CpfDialogFragment cpfDialogFragment) {
        this.view = view;
        this.cpfDialog = cpfDialogFragment;
        this.cnpjDialog = null;
    }

    public DialogShowListener(View view, CnpjDialog cnpjDialog) {
        this.view = view;
        this.cpfDialog = null;
        this.cnpjDialog = cnpjDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View.OnClickListener listener;
        if (cpfDialog != null) {
            listener = new CpfDialogClickListener(view, cpfDialog, dialogInterface);
        } else {
            listener = new CnpjSubmitClickListener(view, cnpjDialog, dialogInterface);
        }
        ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
    }
}
