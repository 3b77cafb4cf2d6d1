/*
 * Callable that takes two arguments and returns one result, typed as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}
