package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Host side of the CPF and CNPJ dialogs; the host activity implements it.
 */
public interface NoticeDialogListener {
    /**
     * OK with valid data: dados is a DadosCpf or a DadosCnpj; dialog.getTag() tells which button
     * opened the dialog.
     */
    void onDadosConfirmados(DialogFragment dialog, Object dados);

    /**
     * The dialog was cancelled.
     */
    void habilitarBotoes(DialogFragment dialog);
}
