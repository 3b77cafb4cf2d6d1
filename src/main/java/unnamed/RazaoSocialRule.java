/*
 * Singleton predicate that returns true when the given string holds at least one non-whitespace
 * character.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RazaoSocialRule extends Lambda implements Function1 {
    public static final RazaoSocialRule INSTANCE = new RazaoSocialRule();

    public RazaoSocialRule() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        return Boolean.valueOf(!StringsKt.isBlank(it));
    }
}
