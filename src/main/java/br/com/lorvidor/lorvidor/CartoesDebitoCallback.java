/*
 * Routes the adapter's per-card actions for CartoesDebito. Balance checks and top-ups start tasks
 * that are stored in the owner's task field. Removal drops the card from both the card list and
 * the adapter at the same position, then saves.
 */
package br.com.lorvidor.lorvidor;

import br.com.lorvidor.lorvidor.objetos.CartaoDebito;

import unnamed.ActivityUtils;
import unnamed.ConsultaCartaoTask;
import unnamed.ConsultaValoresTask;
import unnamed.DebitCardListener;

public class CartoesDebitoCallback implements DebitCardListener {

    public final CartoesDebito cartoesDebito;

    public CartoesDebitoCallback(CartoesDebito owner) {
        this.cartoesDebito = owner;
    }

    @Override
    public void consultarSaldo(CartaoDebito cartaoDebito) {
        cartoesDebito.task = new ConsultaCartaoTask(this, cartaoDebito).execute();
    }

    @Override
    public void adicionarSaldo(CartaoDebito cartaoDebito) {
        cartoesDebito.task = new ConsultaValoresTask(this, cartaoDebito).execute();
    }

    @Override
    public void remover(int position) {
        // The list entry and the adapter item share a position, so both are removed at the same
        // index.
        cartoesDebito.debitCards.remove(position);
        cartoesDebito.cardAdapter.remove(cartoesDebito.cardAdapter.getItem(position));
        // Saved at once, since onResume reloads the list from "CARTOESPREPAGO".
        ActivityUtils.saveList(cartoesDebito, cartoesDebito.debitCards, "CARTOESPREPAGO");
    }
}
