package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Check that always passes; stands in when a spinner shows no text to check. Shared through
 * INSTANCE.
 */
public final class AlwaysTrueValidator extends Lambda implements Function0 {
    /**
     * Keeps no state, so one shared instance serves every spinner.
     */
    public static final AlwaysTrueValidator INSTANCE = new AlwaysTrueValidator();

    public AlwaysTrueValidator() {
        // Arity 0: invoke() takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return Boolean.TRUE;
    }
}
