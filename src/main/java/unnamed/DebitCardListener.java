package unnamed;

import br.com.lorvidor.lorvidor.objetos.CartaoDebito;

/**
 * Row actions of the prepaid card list (implemented by CartoesDebitoCallback).
 */
public interface DebitCardListener {
    void consultarSaldo(CartaoDebito cartaoDebito);

    void adicionarSaldo(CartaoDebito cartaoDebito);

    /**
     * Takes the row position rather than the card, unlike the other two actions.
     */
    void remover(int position);
}
