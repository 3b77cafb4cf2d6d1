/*
 * Validation rule for the city spinner: it returns Boolean true unless the selected entry equals
 * Municipio's EMPTY entry.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A city must be chosen: the blank entry fails.
 */
public final class CidadeRule extends Lambda implements Function1 {
    public final CnpjDialog form;
    public final View view;

    public CidadeRule(CnpjDialog form, View view) {
        super(1);
        this.form = form;
        this.view = view;
    }

    @Override
    public Object invoke(Object o) {
        // The position comes from the spinner and the item from the form's adapter, so both must
        // show the same list.
        Object item = form.adapterMunicipio.getItem(((Spinner) view.findViewById(R.id.cidade)).getSelectedItemPosition());
        return Boolean.valueOf(!CnpjDialog.Municipio.Companion.getEMPTY().equals(item));
    }
}
