package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SequenceMatchFunction extends Lambda implements Function1 {

    public final CharSequence sequence;

    public SequenceMatchFunction(CharSequence charSequence) {
        super(1);
        this.sequence = charSequence;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument other than a TextMatch throws ClassCastException.
        TextMatch match = (TextMatch) obj;
        return TextFunctions.textOf(this.sequence, match);
    }
}
