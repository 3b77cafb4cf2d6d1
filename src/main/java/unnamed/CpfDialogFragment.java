/*
 * Builds an alert dialog that shows the dialog_cpf layout, prefilled with the name and e-mail of a
 * DadosCpf that setCpf stored in the fragment arguments. The host activity is cast to
 * NoticeDialogListener in onAttach. The cancel button goes to DialogCancelListener, and the
 * inflated view is handed to DialogShowListener when the dialog appears.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import br.com.lorvidor.lorvidor.objetos.DadosCpf;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

//diálogo que permite informar os dados do CPF (nome e e-mail)
public final class CpfDialogFragment extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Set in onAttach to the host activity; null until the fragment is attached.
     */
    public NoticeDialogListener mListener;

    /**
     * Puts the holder's cpf into a new arguments Bundle, replacing any earlier arguments; a null
     * holder leaves the arguments as they were. Call it before the dialog is created, because
     * onCreateDialog reads the value from there.
     */
    public final void setCpf(CpfCnpjHolder cpfCnpjHolder) {
        if (cpfCnpjHolder != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA_OBJECT_CPF", cpfCnpjHolder.cpf);
            setArguments(bundle);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onAttach(activity);
        try {
            // The host activity must implement NoticeDialogListener; otherwise attaching fails with
            // a ClassCastException.
            this.mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException unused) {
            throw new ClassCastException(activity + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(requireActivity(), R.style.WpsAlertDialogStyle);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(contextThemeWrapper);
        View inflate = View.inflate(contextThemeWrapper, R.layout.dialog_cpf, null);
        Bundle arguments = getArguments();
        Serializable obj = arguments == null ? null : arguments.getSerializable("DATA_OBJECT_CPF");
        DadosCpf cpf;
        // Anything other than a DadosCpf under the key, including a missing key or no arguments at
        // all, leaves both fields empty.
        if (obj instanceof DadosCpf) {
            cpf = (DadosCpf) obj;
        } else {
            cpf = null;
        }
        if (cpf != null) {
            ((EditText) inflate.findViewById(R.id.nome)).setText(cpf.getNome());
            ((EditText) inflate.findViewById(R.id.email)).setText(cpf.getEmail());
        }
        alertBuilder.setView(inflate).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
        Dialog create = alertBuilder.create();
        Intrinsics.checkNotNullExpressionValue(create, "builder.create()");
        // Touches outside the dialog do not dismiss it.
        create.setCanceledOnTouchOutside(false);
        create.setOnShowListener(new DialogShowListener(inflate, this));
        return create;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCache is emptied together with the view, so no cached View outlives the destroyed
        // layout.
        this.viewCache.clear();
    }
}
