package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * The e-mail is optional: blank passes, a filled one must be valid. Shared through INSTANCE.
 */
public final class EmailRule extends Lambda implements Function1 {
    public static final EmailRule INSTANCE = new EmailRule();

    public EmailRule() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        // Boxed because Function1 returns Object; FieldValidator casts the result back to Boolean.
        return Boolean.valueOf(StringsKt.isBlank(it) || ActivityUtils.isValidEmail(it));
    }
}
