package unnamed;

import java.util.regex.Pattern;

/**
 * CEP check: accepts exactly eight ASCII digits, e.g. "40000000" passes, while "40000-000" or
 * seven digits fail.
 */
public final class CepValidator extends LambdaBase implements UnaryFunction {
    public static final CepValidator instance = new CepValidator();

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        IntrinsicsKt.checkNotNullParameter(str, "it");
        IntrinsicsKt.checkNotNullParameter("[0-9]{8}", "pattern");
        // The pattern is compiled on every call; matches() requires the whole string to fit, not a
        // substring.
        Pattern pattern = Pattern.compile("[0-9]{8}");
        IntrinsicsKt.checkNotNullExpressionValue(pattern, "compile(pattern)");
        IntrinsicsKt.checkNotNullParameter(pattern, "nativePattern");
        IntrinsicsKt.checkNotNullParameter(str, "input");
        return Boolean.valueOf(pattern.matcher(str).matches());
    }

    public CepValidator() {
        super(1);
    }
}
