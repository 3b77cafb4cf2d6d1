/*
 * Builds and shows a registration dialog when a button of the host dialog is clicked, collecting
 * CPF, email, an optional plate, phone, and a password with its confirmation. The confirm button
 * starts with no listener and gets its handler only in the show listener, so a tap runs field
 * validation instead of closing the dialog. Validation stops at the first bad field with a toast
 * and focus on that field. Once every check passes, the unmasked CPF and the raw field texts go to
 * the activity's cadastrarCredenciado, together with the garage and matrícula held here.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.lorvidor.lorvidor.CredenciadoAdicionar;
import br.com.lorvidor.lorvidor.objetos.Garagem;

public class CadastrarSenhaClickListener implements DialogInterface.OnClickListener {

    public final CredenciadoAdicionar activity;
    public final Garagem garagem;
    public final String chaveGaragem;
    public final String matricula;

    public CadastrarSenhaClickListener(CredenciadoAdicionar activity, Garagem garagem, String chaveGaragem, String matricula) {
        this.activity = activity;
        this.garagem = garagem;
        this.chaveGaragem = chaveGaragem;
        this.matricula = matricula;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {


        AlertDialog.Builder adb = new AlertDialog.Builder(activity, R.style.WpsAlertDialogStyle);

        View v = activity.getLayoutInflater().inflate(R.layout.dialog_cadastrar_senha, null);

        final EditText edtCpf = (EditText) v.findViewById(R.id.cpf);
        final EditText edtSenha = (EditText) v.findViewById(R.id.senha);
        final EditText edtSenhaConfirm = (EditText) v.findViewById(R.id.senha2);
        final EditText edtEmail = (EditText) v.findViewById(R.id.email);
        final EditText edtPlaca = (EditText) v.findViewById(R.id.placa);
        final EditText edtTelefone = (EditText) v.findViewById(R.id.telefone);

        // The plate field is hidden unless the application reports requiresPlaca, and the same
        // check decides whether the plate is validated below.
        edtPlaca.setVisibility(((App)activity.getApplication()).requiresPlaca() ? View.VISIBLE : View.GONE);

        new MaskTextWatcher("LLL-DDDD", edtPlaca);

        // Only the CPF watcher is kept, because its unmask is needed to strip mask characters
        // before validation and submission; the plate and phone watchers are built only for their
        // effect on their fields.
        final MaskTextWatcher cpfTw = new MaskTextWatcher("DDD.DDD.DDD-DD", edtCpf);

        new MaskTextWatcher("(DD)DDDD-DDDDD", edtTelefone);

        adb.setView(v);

        adb.setTitle("Cadastro");

        // Null listeners here, because the positive button's real handler can only be attached in
        // onShow, once the button exists.
        adb.setPositiveButton(R.string.confirmar, null);
        adb.setNegativeButton(R.string.cancelar, null);


        // The dialog is created rather than shown from the builder, so the show listener is in
        // place before the dialog appears.
        final AlertDialog dialog = adb.create();
        dialog.setOnShowListener(new CadastroDialogShowListener(this, dialog, cpfTw, edtCpf, edtEmail, edtPlaca, edtTelefone, edtSenha, edtSenhaConfirm));
        dialog.show();
    }

    /**
     * Holds the dialog and its fields so that the validation listener nested below can reach them
     * through its enclosing instance.
     */
    public class CadastroDialogShowListener implements DialogInterface.OnShowListener {
        public final AlertDialog dialog;
        public final MaskTextWatcher cpfTw;
        public final EditText edtCpf;
        public final EditText edtEmail;
        public final EditText edtPlaca;
        public final EditText edtTelefone;
        public final EditText edtSenha;
        public final EditText edtSenhaConfirm;
        public final CadastrarSenhaClickListener outer;

        public CadastroDialogShowListener(CadastrarSenhaClickListener cadastrarSenhaClickListener, AlertDialog dialog, MaskTextWatcher cpfTw, EditText edtCpf, EditText edtEmail, EditText edtPlaca, EditText edtTelefone, EditText edtSenha, EditText edtSenhaConfirm) {
            this.outer = cadastrarSenhaClickListener;
            this.dialog = dialog;
            this.cpfTw = cpfTw;
            this.edtCpf = edtCpf;
            this.edtEmail = edtEmail;
            this.edtPlaca = edtPlaca;
            this.edtTelefone = edtTelefone;
            this.edtSenha = edtSenha;
            this.edtSenhaConfirm = edtSenhaConfirm;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Override the OnClickListener so we can handle in this case what makes the dialog close.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SenhaValidationClickListener(this));
        }

        /**
         * Replaces the default positive-button behaviour: each early return leaves the dialog open
         * so the user can fix the focused field.
         */
        public class SenhaValidationClickListener implements View.OnClickListener {
            public final CadastroDialogShowListener showListener;

            public SenhaValidationClickListener(CadastroDialogShowListener showListener) {
                this.showListener = showListener;
            }

            @Override
            public void onClick(View v) {
                // The CPF is unmasked before checking, so "123.456.789-09" is validated as its
                // digits only.
                String cpf = cpfTw.unmask(cpfTw.editText.getText().toString());
                if (!ActivityUtils.isValidCpf(cpf)) {
                    Toast.makeText(outer.activity, "CPF inválido!", Toast.LENGTH_LONG).show();
                    edtCpf.requestFocus();
                    return;
                } else if(!ActivityUtils.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(outer.activity, "Email inválido!", Toast.LENGTH_LONG).show();
                    edtEmail.requestFocus();
                    return;
                } else if(((App)outer.activity.getApplication()).requiresPlaca() && !edtPlaca.getText().toString().matches("[a-zA-Z]{3}-?[0-9]{4}")) {
                    Toast.makeText(outer.activity, "Placa inválida! digite uma placa no formato LLL-NNNN", Toast.LENGTH_LONG).show();
                    edtPlaca.requestFocus();
                    return;

                } else if(StringHelper.lengthOf(edtTelefone) < 5 && StringHelper.lengthOf(edtTelefone) != 0) {
                    Toast.makeText(outer.activity, "Telefone inválido!", Toast.LENGTH_LONG).show();
                    edtTelefone.requestFocus();
                    return;

                } else if(StringHelper.lengthOf(edtSenha) < 6) {
                    Toast.makeText(outer.activity, "A senha deve conter no minímo 6 caracteres!", Toast.LENGTH_LONG).show();
                    edtSenha.requestFocus();
                    return;

                } else if(!edtSenha.getText().toString().equals(edtSenhaConfirm.getText().toString())) {
                    Toast.makeText(outer.activity, "Confirmação de senha diferente da senha!", Toast.LENGTH_LONG).show();
                    edtSenhaConfirm.requestFocus();
                    return;
                }

                // Reached only after every check passed; the dialog itself is handed over, and the
                // plate text is sent even when its field was hidden.
                outer.activity.cadastrarCredenciado(showListener.dialog, outer.garagem, outer.matricula,
                        cpfTw.unmask(cpfTw.editText.getText().toString()), edtSenha.getText().toString(),
                        edtEmail.getText().toString(), edtPlaca.getText().toString(), edtTelefone.getText().toString());
            }
        }
    }
}
