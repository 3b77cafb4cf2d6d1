/*
 * Fills in ContinuarListener's hooks for the stored-card button: the button, its tag, the method
 * that re-enables it, and the last step, which opens the card picker.
 */
package unnamed;

import android.widget.Button;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarSaldo;

/**
 * "Cartão cadastrado" of CartoesDebitoAdicionarSaldo: same CPF/CNPJ step as ContinuarListener,
 * then the stored card picker.
 */
public class CartaoCadastradoListener extends ContinuarListener {

    public CartaoCadastradoListener(CartoesDebitoAdicionarSaldo activity) {
        super(activity);
    }

    @Override
    public Button botao() {
        return activity.btCartaoCadastrado;
    }

    @Override
    public String tag() {
        return "TAG_CARTAO_CADASTRADO";
    }

    @Override
    public void habilitar() {
        activity.habilitarCartaoCadastrado();
    }

    @Override
    public void continuar() {
        // The picker is shown through the activity's support fragment manager with the tag
        // "Adicionar Saldo".
        new SelecaoCartaoDialog().show(activity.getSupportFragmentManager(), "Adicionar Saldo");
    }
}
