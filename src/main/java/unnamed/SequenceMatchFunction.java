/*
 * One-argument Kotlin function that returns the part of the stored sequence covered by an
 * IntRange, e.g. 1..3 of "hello" gives "ell".
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SequenceMatchFunction extends Lambda implements Function1 {

    public final CharSequence sequence;

    public SequenceMatchFunction(CharSequence charSequence) {
        // Declares an arity of one for the Kotlin lambda base.
        super(1);
        this.sequence = charSequence;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument other than an IntRange throws ClassCastException.
        IntRange match = (IntRange) obj;
        return StringsKt.substring(this.sequence, match);
    }
}
