/*
 * Validation check for the address form. It returns true only when the spinner with id uf inside
 * view holds a selection other than UnidadeFederativa.EMPTY.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import br.com.lorvidor.lorvidor.enums.UnidadeFederativa;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A state must be chosen: the blank entry fails.
 */
public final class UfRule extends Lambda implements Function1 {
    public final View view;

    public UfRule(View view) {
        // Arity one, as Function1 requires; invoke ignores its argument.
        super(1);
        this.view = view;
    }

    @Override
    public Object invoke(Object o) {
        return Boolean.valueOf(((Spinner) view.findViewById(R.id.uf)).getSelectedItem() != UnidadeFederativa.EMPTY);
    }
}
