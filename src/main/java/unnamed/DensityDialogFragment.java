/*
 * Asks for a whole-number density in an alert dialog whose field is prefilled from the density
 * field, which is 1 until changed. OK hands this fragment and the EditText to
 * DensityConfirmListener, and Cancel uses the shared DismissClickListener instance.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DensityDialogFragment extends DialogFragment {

    public OnDensitySelectedListener listener;
    public Map<Integer, View> views = new LinkedHashMap<>();

    public int density = 1;

    public interface OnDensitySelectedListener {
        void onDensitySelected(int density);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, so density keeps its value when the
        // dialog is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final EditText density = new EditText(getActivity());
        density.setText(String.valueOf(this.density));
        density.setInputType(InputType.TYPE_CLASS_NUMBER);
        density.setRawInputType(InputType.TYPE_CLASS_PHONE);

        builder.setTitle(R.string.select_density)
                .setView(density)
                .setPositiveButton(R.string.ok_button, new DensityConfirmListener(this, density))
                .setNegativeButton(R.string.cancel_button, DismissClickListener.INSTANCE);
        AlertDialog alertDialog = builder.create();

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained instance outlives its views, so the map is emptied whenever the view
        // hierarchy is destroyed.
        views.clear();
    }
}
