package unnamed;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Checks one field of the CNPJ form with its rule: a failing field shows the error text, a passing
 * one clears it. Returns whether the field passed.
 */
public final class FieldValidator extends Lambda implements Function0 {
    public final TextView textView;
    public final Function1 rule;
    public final CnpjDialog form;
    public final int errorRes;

    public FieldValidator(TextView textView, Function1 rule, CnpjDialog form, int errorRes) {
        super(0);
        this.textView = textView;
        this.rule = rule;
        this.form = form;
        this.errorRes = errorRes;
    }

    @Override
    public Object invoke() {
        // rule must return a Boolean; a null result throws NullPointerException on unboxing.
        boolean ok = (Boolean) rule.invoke(textView.getText().toString());
        // A null error clears an earlier message, so a field fixed on a retry loses its error.
        textView.setError(ok ? null : form.getString(errorRes));
        return Boolean.valueOf(ok);
    }
}
