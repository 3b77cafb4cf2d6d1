/*
 * Shows a month and year picker dialog for a card's expiry date and reports the outcome to the
 * host activity. newInstance stores the starting month and year as fragment arguments, onAttach
 * binds the activity as the DateDialogListener, and onCreateDialog loads the arguments into the
 * pickers. Both buttons hand this fragment to the listener, whose public monthPicker and
 * yearPicker fields hold the chosen values.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

public class DateDialogFragment extends DialogFragment {

    public NumberPicker monthPicker;
    public NumberPicker yearPicker;
    public DateDialogListener listener;

    public static DateDialogFragment newInstance(int currentMonth, int currentYear) {
        DateDialogFragment f = new DateDialogFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the values survive the fragment being recreated.
        bundle.putInt("mes", currentMonth);
        bundle.putInt("ano", currentYear);

        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // The host activity must implement DateDialogListener; otherwise attaching fails with
            // a ClassCastException naming the activity.
            this.listener = (DateDialogListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DateDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // The themed context is used for both the builder and the inflated layout, so the pickers
        // match the dialog style.
        Context context = new ContextThemeWrapper(getActivity(), R.style.WpsAlertDialogStyle);
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.WpsAlertDialogStyle);

        View v = View.inflate(context, R.layout.dialog_data_cartao, null);

        monthPicker = (NumberPicker) v.findViewById(R.id.npMes);
        yearPicker = (NumberPicker) v.findViewById(R.id.npAno);

        // Pickers are filled from the arguments, so a rebuilt dialog starts from the values given
        // to newInstance, not from what the user last picked.
        monthPicker.setValue(getArguments().getInt("mes"));
        yearPicker.setValue(getArguments().getInt("ano"));

        b.setView(v)
                .setPositiveButton(R.string.definir, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDateConfirmed(DateDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDateCancelled(DateDialogFragment.this);
                    }
                }).setTitle(R.string.validade_cartao);

       return b.create();
    }
}
