package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Receives the outcome of a JsonHelper.LoadingTask. The progress dialog comes from the holder; only
 * a cancelable callback gets a Cancel button.
 */
public abstract class AsyncCallback<T> {
    public final Context context;
    public final AlertDialog dialog;
    public final boolean cancelable;

    /**
     * Building the callback creates its progress dialog at once.
     */
    public AsyncCallback(DialogHolder holder, boolean cancelable) {
        this.cancelable = cancelable;
        // The holder decides the dialog; cancelable only controls its Cancel button.
        this.dialog = holder.createProgressDialog(cancelable);
        // The context comes from the dialog, not directly from the holder.
        this.context = dialog.getContext();
    }

    public abstract void onSuccess(T result);

    public abstract void showError(String errorMessage);

    /**
     * Called with true when the task was cancelled and with false when it ended normally.
     */
    public void onCancel(boolean canceled) {
    }
}
