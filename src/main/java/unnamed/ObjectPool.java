/*
 * Keeps a fixed-capacity last-in, first-out pool in an array. acquire() returns the most recently
 * released instance, or null when the pool is empty. release() stores an instance and returns
 * false once the pool is full.
 */
package unnamed;

import androidx.core.util.Pools.Pool;

public class ObjectPool<T> implements Pool<T> {

  public final Object[] pool;

  public int size;

  public ObjectPool(int maxSize) {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }

    pool = new Object[maxSize];
  }

  @Override
  public boolean release(T instance) {
    boolean found = false;
    for (int i = 0; i < this.size; i++) {
      // Compares by identity, so an equal but distinct object is accepted, while releasing the
      // same object twice throws.
      if (pool[i] == instance) {
        found = true;
        break;
      }
    }

    if (found) {
      throw new IllegalStateException("Already in the pool!");
    }
    if (this.size < pool.length) {
      pool[this.size++] = instance;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public T acquire() {
    if (this.size > 0) {
      final T result = (T) pool[--this.size];
      // Clears the slot so the pool holds no reference to an instance it has handed out.
      pool[size] = null;
      return result;
    } else {
      return null;
    }
  }
}
