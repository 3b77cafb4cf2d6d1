package unnamed;

import br.com.lorvidor.lorvidor.CartoesDebito;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps ArrayList<CartaoDebito> for Gson despite erasure; the constructor
 * argument is ignored.
 */
public class DebitCardsTypeToken extends TypeToken<ArrayList<CartaoDebito>> {

    public DebitCardsTypeToken(CartoesDebito cartoesDebito) {
        super();
    }

}
