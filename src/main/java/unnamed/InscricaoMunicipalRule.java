package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Rule for the optional registration numbers (municipal and state): any text passes, blank
 * included. Shared through INSTANCE.
 */
public final class InscricaoMunicipalRule extends Lambda implements Function1 {
    public static final InscricaoMunicipalRule INSTANCE = new InscricaoMunicipalRule();

    public InscricaoMunicipalRule() {
        // Single-argument function, matching invoke's one parameter.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Returns Boolean.TRUE for every input, null included, so validation of these fields never
        // fails.
        return Boolean.TRUE;
    }
}
