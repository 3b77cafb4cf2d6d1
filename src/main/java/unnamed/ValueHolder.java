/*
 * Serializable mutable box for one value; toString shows the value, or "null".
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder<T> implements Serializable {
   public T v;

   @Override
   public String toString() {
      return String.valueOf(v);
   }
}
