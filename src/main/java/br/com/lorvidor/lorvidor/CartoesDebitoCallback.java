package br.com.lorvidor.lorvidor;

import unnamed.DebitCardListener;

public class CartoesDebitoCallback implements DebitCardListener {

    /**
     * Back-reference to the debit cards screen that created this callback.
     */
    public final CartoesDebito owner;

    public CartoesDebitoCallback(CartoesDebito owner) {
        this.owner = owner;
    }
}
