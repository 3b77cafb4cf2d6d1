/*
 * Applies the wrapped transformations in order, feeding each output to the next, and builds its
 * cache id from the wrapped ids.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

/**
 * An {@link Transformation} for transforming {@link Resource}s that applies multiple
 * {@link Transformation}s sequentially.
 *
 * @param <T> The type of data returned by the wrapped transformations.
 */
public class MultiTransformation<T> implements Transformation<T> {
  public final Collection<? extends Transformation<T>> transformations;
  public String cachedId;

  @SafeVarargs
  public MultiTransformation(Transformation<T>... transformations) {
    if (transformations.length < 1) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one"
          + " Transformation");

    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    // Recycles each intermediate result once the next step has produced a different one; the
    // caller's input and the final output are never recycled. For example, with A then B: input R,
    // A gives R1, B gives R2, so R1 is recycled and R2 is returned.
    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public String getId() {
    // Computed once by concatenating the wrapped ids in order, then reused.
    if (cachedId == null) {
      StringBuilder sb = new StringBuilder();
      for (Transformation<T> transformation : transformations) {
        sb.append(transformation.getId());
      }
      cachedId = sb.toString();
    }
    return cachedId;
  }
}
