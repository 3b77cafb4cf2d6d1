package unnamed;

import android.graphics.Bitmap;

/**
 * A {@link Transformation} for transforming {@link GifDrawable}s that delegates to a transformation for {@link Bitmap}s.
 */
public class DrawableBitmapTransformation implements Transformation<GifDrawable> {
  public final Transformation<Bitmap> bitmapTransformation;
  public final BitmapPool bitmapPool;

  /**
   * @param bitmapTransformation The {@link Transformation} to use to transform the first frame of the GIF.
   * @param bitmapPool The {@link BitmapPool} used for the wrapped first frame.
   */
  public DrawableBitmapTransformation(Transformation<Bitmap> bitmapTransformation, BitmapPool bitmapPool) {
    this.bitmapTransformation = bitmapTransformation;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource<GifDrawable> transform(Resource<GifDrawable> resource, int outWidth, int outHeight) {
    GifDrawable gifDrawable = resource.get();
    // Only the first frame is transformed here. The bitmap transformation is passed into the new
    // state for use with the rest.
    Bitmap firstFrame = resource.get().state.firstFrame;
    Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, bitmapPool);

    Resource<Bitmap> transformedResource = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
    Bitmap transformedFrame = transformedResource.get();
    // If the same bitmap came back, the original resource is returned untouched. Otherwise a new
    // drawable shares the original header, data and pools, with the transformed frame first.
    if (!transformedFrame.equals(firstFrame)) {
      GifDrawable.GifState gifState = gifDrawable.state;
      GifDrawable.GifState newState = new GifDrawable.GifState(gifState.header, gifState.data, gifState.context,
          bitmapTransformation, gifState.targetWidth, gifState.targetHeight, gifState.bitmapProvider,
          gifState.bitmapPool, transformedFrame);
      gifDrawable = new GifDrawable(newState);
      resource = new GifDrawableResource(gifDrawable);
    }

    return resource;
  }

  @Override
  public String getId() {
    // The id comes from the bitmap transformation alone, so wrappers around transformations with
    // equal ids share an id.
    return bitmapTransformation.getId();
  }
}
