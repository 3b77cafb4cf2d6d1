/*
 * Gson type token capturing ArrayList<Credenciado>; the constructor ignores its Credenciados
 * argument.
 */
package unnamed;

import br.com.lorvidor.lorvidor.Credenciados;
import br.com.lorvidor.lorvidor.objetos.Credenciado;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CredenciadoListType extends TypeToken<ArrayList<Credenciado>> {

    public CredenciadoListType(Credenciados credenciados) {
        super();
    }

}
