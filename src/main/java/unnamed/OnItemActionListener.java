package unnamed;

import br.com.lorvidor.lorvidor.objetos.Credenciado;

/**
 * Actions offered on a row of the credenciados list.
 */
public interface OnItemActionListener {

    /**
     * Both actions receive the Credenciado of the row that was acted on.
     */
    void adicionarSaldo(Credenciado credenciado);

    void extrato(Credenciado credenciado);
}
