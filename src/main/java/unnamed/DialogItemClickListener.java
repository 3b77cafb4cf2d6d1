/*
 * Forwards a click on a selection dialog's item to that dialog's listener, passing the position
 * captured when this was built. When no listener is set, the click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final SelectionDialog owner;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SelectionDialog owner = this.owner;
        // The index given to onClick is ignored; only the stored position is reported.
        int position = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        SelectionDialog.SelectionListener selectionListener = owner.listener;
        if (selectionListener != null) {
            selectionListener.onItemSelected(position);
        }
    }

    public DialogItemClickListener(SelectionDialog selectionDialog, int i) {
        this.owner = selectionDialog;
        this.position = i;
    }
}
