package unnamed;

import androidx.appcompat.app.AlertDialog;

/**
 * A screen that hosts the progress dialog of an AsyncCallback.
 */
public interface DialogHolder {

    /**
     * Builds the progress dialog; cancelable tells whether the user may cancel it.
     */
    AlertDialog createProgressDialog(boolean cancelable);
}
