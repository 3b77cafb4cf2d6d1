/*
 * Holds one shared Gson instance that reads Date values from epoch milliseconds. LoadingTask runs
 * a subclass's fetch() on a background thread and shows the callback's dialog while it loads. It
 * turns known failures into an ErrorResult and, back on the main thread, dismisses the dialog and
 * delivers the Result to the AsyncCallback. A cancelable callback also gets a Cancel button and a
 * cancel listener, and both cancel the task.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;

public class JsonHelper {
    public final static Gson gson;

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // The JSON value is read as milliseconds since the epoch, so 1500 becomes a Date
                // 1.5 seconds after it.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gson = builder.create();
    }

    public interface Result<T> {
        void deliver(AsyncCallback<T> callback);
    }

    public static class SuccessResult<T> implements Result<T> {
        public T value;

        public SuccessResult(T value) {
            this.value = value;
        }

        @Override
        public void deliver(AsyncCallback<T> callback) {
            callback.onSuccess(value);
        }
    }

    public static class ErrorResult<T> implements Result<T> {
        public String message;

        public ErrorResult(String message) {
            // A null message becomes an empty string, so showError is never passed null.
            if (message == null) message = "";
            this.message = message;
        }

        @Override
        public void deliver(AsyncCallback<T> callback) {
            callback.showError(message);
        }
    }

    public static abstract class LoadingTask<T> extends AsyncTask<Void, Void, Result<T>> {
        public AsyncCallback<T> callback;

        public LoadingTask(final AsyncCallback<T> callback) {
            this.callback = callback;
            // A cancelable callback must carry a dialog, because the dialog is used here without a
            // null check.
            if (callback.cancelable) {
                callback.dialog.setButton(Dialog.BUTTON_NEGATIVE,
                        callback.dialog.getContext().getString(R.string.cancelar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel(true) makes AsyncTask call onCancelled instead of
                                // onPostExecute, so no result is delivered after a cancel.
                                cancel(true);
                                callback.onCancel(true);
                            }
                        });
                callback.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                        callback.onCancel(true);
                    }
                });
            }
        }

        @Override
        public void onPreExecute() {
            if (callback.dialog != null) callback.dialog.show();
        }

        @Override
        public Result<T> doInBackground(Void... params) {
            try {
                // Only ServiceException and JSON parsing errors become an ErrorResult; any other
                // exception from fetch() propagates out of the background thread.
                return new SuccessResult<>(fetch());
            } catch (ServiceException e) {
                return new ErrorResult<>(e.getMessage());
            } catch (JSONException | JsonParseException jsonException) {
                // A parsing failure gets a fixed message, while a ServiceException passes its own
                // message through.
                return new ErrorResult<>("Erro inesperado!");
            }
        }

        @Override
        public final void onCancelled() {
            if (callback.dialog != null) ActivityUtils.dismissDialog(callback.dialog);
            if (callback.cancelable) callback.onCancel(true);
        }

        @Override
        public void onPostExecute(Result<T> result) {
            if (callback.dialog != null) ActivityUtils.dismissDialog(callback.dialog);
            // onCancel is called with false before the result is delivered, telling the callback
            // that the load ended without being cancelled.
            callback.onCancel(false);
            result.deliver(callback);
        }

        /**
         * Runs on the background thread, so implementations must not touch views.
         */
        public abstract T fetch() throws JSONException, ServiceException;
    }
}
