package unnamed;

/**
 * Host side of SelecaoCartaoDialog (payment with a stored card).
 */
public interface PagamentoListener {
    /**
     * Both dialog callbacks pass the SelecaoCartaoDialog that raised them.
     */
    void confirmarPagamento(SelecaoCartaoDialog dialogo);

    void habilitarAposDialogo(SelecaoCartaoDialog dialogo);

    void habilitarCartaoCadastrado();

    void habilitarCartaoNovo();
}
