package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** An ordering which is the reverse of the natural ordering for Comparable objects. */
public final class ReverseNaturalOrder implements java.util.Comparator<Comparable<Object>> {
   public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

   @Override
   public int compare(Comparable<Object> a, Comparable<Object> b) {
      // Arguments are swapped, e.g. compare(1, 2) is positive, so larger values sort first.
      return b.compareTo(a);
   }

   @Override
   public final Comparator<Comparable<Object>> reversed() {
      // Reversing returns the shared natural ordering rather than wrapping this one.
      return ComparisonsKt.naturalOrder();
   }
}
