package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

/**
 * Card number, expiry (month and two-digit year from the "mes"/"ano" arguments), brand and, when
 * SOLICITAR_PORTADOR is set, holder of a credit card to store. The host activity must implement
 * CardDialogListener; the dialog closes on confirm only when saveCard accepts.
 */
public class AddCardDialog extends DialogFragment {

    public EditText cardNumberField;
    public NumberPicker monthPicker;
    public NumberPicker yearPicker;
    public Spinner brandSpinner;
    /**
     * Null when the holder is not asked for.
     */
    public EditText holderField;
    public CardDialogListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Rethrown with the host's name so a host lacking the interface fails on attach, not on
        // the first click.
        try {
            this.listener = (CardDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CardDialogListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflated views and the builder use the same style, so the fields match the dialog
        // theme.
        Context context = new ContextThemeWrapper(getActivity(), R.style.WpsAlertDialogStyle);
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.WpsAlertDialogStyle);

        View v = View.inflate(context, R.layout.dialog_adicionar_cartao, null);

        cardNumberField = (EditText) v.findViewById(R.id.numeroCartao);
        monthPicker = (NumberPicker) v.findViewById(R.id.npMes);
        yearPicker = (NumberPicker) v.findViewById(R.id.npAno);
        brandSpinner = (Spinner) v.findViewById(R.id.spinnerBandeira);

        // The fragment must be given arguments; getArguments() is null otherwise. getInt gives 0
        // for a missing "mes" or "ano".
        monthPicker.setValue(getArguments().getInt("mes"));
        yearPicker.setValue(getArguments().getInt("ano"));

        ArrayAdapter<String> brandAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.cartoes_array));
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(brandAdapter);

        // Read at each creation, so a change of the preference applies to the next dialog.
        // holderField stays null when it is off.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SOLICITAR_PORTADOR", false)) {
            holderField = (EditText) v.findViewById(R.id.editPortador);
        } else {
            v.findViewById(R.id.inputPortador).setVisibility(View.GONE);
        }

        // The brand follows the number once the number field loses focus.
        cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    listener.selectBrandFromNumber(AddCardDialog.this);
                }
            }
        });

        // The positive button is wired in the show listener, so a card that fails the host's local
        // checks keeps the dialog; once the card is sent the dialog closes, whatever the server answers.
        b.setView(v)
                .setTitle(R.string.adicionar_cartao)
                .setPositiveButton(R.string.confirmar, null)
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The negative button dismisses without cancelling, so onCancel does not
                        // run; this restores the host's button on that path.
                        listener.enableButtonAfterCancel(AddCardDialog.this);
                    }
                });

        final AlertDialog dialog = b.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On false the dialog stays open with the fields as typed, for correction.
                        if (listener.saveCard(AddCardDialog.this)) {
                            dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside cancels the dialog; this path re-enables the add button.
        listener.enableAddButton();
    }
}
