/*
 * Keeps up to twenty released objects in a first-in, first-out queue for reuse and drops any
 * release beyond that limit.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class KeyPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;

    public final Queue<T> pool = new ArrayDeque<>(MAX_SIZE);

    public KeyPool(){}

    public void release(T object) {
        if (pool.size() < MAX_SIZE)
            pool.offer(object);
    }
}
