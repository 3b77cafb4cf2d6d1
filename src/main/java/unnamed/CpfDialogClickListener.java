/*
 * Handles the confirm click of a CPF data dialog. It trims the e-mail and name fields in place and
 * checks the e-mail. An invalid e-mail is shown as an error on the e-mail input layout, and the
 * dialog stays open. Otherwise it sends the name and e-mail to the fragment's mListener inside a
 * DadosCpf and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import br.com.lorvidor.lorvidor.objetos.DadosCpf;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CpfDialogClickListener implements View.OnClickListener {
    public final View dialogView;
    public final CpfDialogFragment fragment;
    public final DialogInterface dialog;

    public CpfDialogClickListener(View view, CpfDialogFragment cpfDialogFragment, DialogInterface dialogInterface) {
        this.dialogView = view;
        this.fragment = cpfDialogFragment;
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        boolean emailValido;
        View view2 = this.dialogView;
        CpfDialogFragment cpfDialogFragment = this.fragment;
        DialogInterface dialogInterface = this.dialog;
        Intrinsics.checkNotNullParameter(cpfDialogFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view2, "");
        TextInputLayout textInputLayout = (TextInputLayout) view2.findViewById(R.id.inputLayoutEmail);
        // Clears any earlier error first, so a corrected entry does not keep showing the old
        // message.
        textInputLayout.setError((CharSequence) null);
        EditText editText = (EditText) view2.findViewById(R.id.email);
        Editable text = ((EditText) view2.findViewById(R.id.email)).getText();
        Intrinsics.checkNotNullExpressionValue(text, "email.text");
        editText.setText(StringsKt.trim(text));
        EditText editText2 = (EditText) view2.findViewById(R.id.nome);
        Editable text2 = ((EditText) view2.findViewById(R.id.nome)).getText();
        Intrinsics.checkNotNullExpressionValue(text2, "nome.text");
        editText2.setText(StringsKt.trim(text2));
        String emailText = ((EditText) view2.findViewById(R.id.email)).getText().toString();
        // An empty e-mail is allowed; a filled one must be valid.
        if (StringsKt.isBlank(emailText) || ActivityUtils.isValidEmail(emailText)) {
            emailValido = true;
        } else {
            ((TextInputLayout) view2.findViewById(R.id.inputLayoutEmail)).setError(cpfDialogFragment.getString(R.string.dialog_email_invalido));
            emailValido = false;
        }
        if (emailValido) {
            NoticeDialogListener listener = cpfDialogFragment.mListener;
            // mListener must be set before the click; if it is not, the Kotlin helper throws
            // UninitializedPropertyAccessException.
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListener");
                throw null;
            }
            String nomeText = ((EditText) view2.findViewById(R.id.nome)).getText().toString();
            // A blank field is sent as null rather than as an empty string.
            String nome = !StringsKt.isBlank(nomeText) ? nomeText : null;
            String emailValue = ((EditText) view2.findViewById(R.id.email)).getText().toString();
            String email = !StringsKt.isBlank(emailValue) ? emailValue : null;
            listener.onDadosConfirmados(cpfDialogFragment, new DadosCpf(nome, email));
            // The dialog is dismissed only after the listener has received valid data.
            dialogInterface.dismiss();
        }
    }
}
