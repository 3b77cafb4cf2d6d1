package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GlideUtils {

  public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  public static final char[] HEX_BUFFER = new char[64];

  public static void assertMainThread() {
    if (!isOnMainThread()) {
      throw new IllegalArgumentException("You must call this method on the main thread");
    }
  }

  /**
   * Bytes for a bitmap of this size; a null config counts as ARGB_8888, e.g. 100x50 gives 100*50*4
   * = 20000.
   */
  public static int getBitmapSize(int width, int height, Bitmap.Config config) {
    int pixels = width * height;
    if (config == null) {
      config = Bitmap.Config.ARGB_8888;
    }

    int bytesPerPixel;
    switch (config) {
      case ALPHA_8:
        bytesPerPixel = 1;
        break;
      case RGB_565:
      case ARGB_4444:
        bytesPerPixel = 2;
        break;
      case ARGB_8888:
      default:
        bytesPerPixel = 4;
    }
    return pixels * bytesPerPixel;
  }

  @TargetApi(19)
  public static int getAllocationByteCount(Bitmap bitmap) {
    try {
      return bitmap.getAllocationByteCount();
    } catch (NullPointerException e) {
      // fall back to the row-based size below
    }
    return bitmap.getHeight() * bitmap.getRowBytes();
  }

  /**
   * Returns a copy of the given collection.
   *
   * @param other The collection to copy.
   * @param <T>   The type of object in the collection.
   * @return A new list holding the elements of the collection.
   */
  public static <T> List<T> getSnapshot(Collection<T> other) {
    List<T> result = new ArrayList<>(other.size());
    for (T t : other) {
      result.add(t);
    }
    return result;
  }

  /**
   * Returns {@code true} if called on a thread other than the main thread.
   */
  public static boolean isOnBackgroundThread() {
    return !isOnMainThread();
  }

  /**
   * Returns {@code true} if called on the main thread, {@code false} otherwise.
   */
  public static boolean isOnMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }


  /**
   * Each byte becomes two hex digits in one shared 64-char buffer, guarded by its lock; 32 bytes
   * fill it exactly and the whole buffer is returned. More than 32 bytes throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String toHexString(byte[] bytes) {
    char[] hexDigits = HEX_DIGITS;
    char[] buffer = HEX_BUFFER;
    synchronized (buffer) {
      for (int i = 0; i < bytes.length; i++) {
        int unsigned = bytes[i] & 0xFF;
        // High nibble first, e.g. 0xA7 gives 'a' then '7'.
        buffer[i * 2] = hexDigits[unsigned >>> 4];
        // Bitwise and with 0x0f - 00001111
        buffer[i * 2 + 1] = hexDigits[unsigned & 0x0f];
      }
      return new String(buffer);
    }
  }

  /**
   * Integer.MIN_VALUE counts as valid alongside positive values; zero and other negatives do not.
   */
  public static boolean areDimensionsValid(int width, int height) {
    return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
  }
}
