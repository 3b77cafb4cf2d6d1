/*
 * Tells whether a string is exactly eight ASCII digits, as a one-argument function returning a
 * Boolean; the shared instance is the rule the CEP field is checked with.
 */
package unnamed;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CepValidator extends Lambda implements Function1 {
    public static final CepValidator instance = new CepValidator();

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        Intrinsics.checkNotNullParameter("[0-9]{8}", "pattern");
        Pattern pattern = Pattern.compile("[0-9]{8}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
        Intrinsics.checkNotNullParameter(pattern, "nativePattern");
        Intrinsics.checkNotNullParameter(str, "input");
        // matches() needs the whole input to fit, so "12345678" gives true, while "12345-678" and
        // "1234567" give false.
        return Boolean.valueOf(pattern.matcher(str).matches());
    }

    public CepValidator() {
        super(1);
    }
}
