package unnamed;

import android.graphics.Bitmap;

import java.util.Objects;

public class BitmapResource implements Resource {
  public final Bitmap bitmap;
  public final BitmapPool pool;

  /**
   * Returns null for a null bitmap, where the constructor would throw.
   */
  public static BitmapResource of(Bitmap bitmap, BitmapPool bitmapPool) {
    return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
  }

  /**
   * Constructor that asserts non-null to the given value and throws a {@link
   * NullPointerException} if the value is {@code null}.
   */
  public BitmapResource(Bitmap bitmap, BitmapPool pool) {
    this.bitmap = Objects.requireNonNull(bitmap, "Bitmap must not be null");
    this.pool = Objects.requireNonNull(pool, "BitmapPool must not be null");
  }

  @Override
  public Object get() {
    return bitmap;
  }

  @Override
  public int getSize() {
    return GlideUtils.getAllocationByteCount(bitmap);
  }

  @Override
  public void recycle() {
    // Returns the bitmap to the pool and recycles it only if the pool refuses it. Either way, the
    // bitmap must not be used after this call.
    if (!pool.put(bitmap)) {
      bitmap.recycle();
    }
  }
}
