/*
 * Contract for a pool that hands out, takes back, trims and clears reusable bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    boolean put(Bitmap bitmap);

    void trimMemory(int level);

    void clearMemory();
}
