package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A target that loads {@link Bitmap}s into {@link ImageView}s.
 */
public class ImageViewTarget extends ViewTarget {
  public ImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onResourceReady(Object resource) {
    // Throws ClassCastException if the resource is not a Bitmap; the view must be an ImageView.
    Bitmap bitmap = (Bitmap) resource;
    ((ImageView)view).setImageBitmap(bitmap);
  }
}
