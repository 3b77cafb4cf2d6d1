package unnamed;

/**
 * Host side of AddCardDialog (implemented by CadastroCartao).
 */
public interface CardDialogListener {
    void enableAddButton();

    /**
     * Receives the dialog that closed without saving.
     */
    void enableButtonAfterCancel(AddCardDialog addCardDialog);

    /**
     * @return true when the dialog may close
     */
    boolean saveCard(AddCardDialog addCardDialog);

    void selectBrandFromNumber(AddCardDialog addCardDialog);
}
