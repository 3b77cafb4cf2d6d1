package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An animated GIF, described by its state.
 */
public class GifDrawable {
    public final GifState state;

    public GifDrawable(GifState state) {
        this.state = state;
    }

    /**
     * What a GIF drawable is made from: header, data, the frame transformation, the target size,
     * the frame source and pool, and the first frame already decoded.
     */
    public static class GifState {
        public final GifHeader header;
        public final byte[] data;
        public final Context context;
        public final Transformation<Bitmap> frameTransformation;
        public final int targetWidth;
        public final int targetHeight;
        public final Object bitmapProvider;
        public final BitmapPool bitmapPool;
        public final Bitmap firstFrame;

        /**
         * Keeps every argument as given. data and firstFrame feed GifDrawableResource.getSize, so
         * neither may be null.
         */
        public GifState(GifHeader header, byte[] data, Context context, Transformation<Bitmap> frameTransformation,
                        int targetWidth, int targetHeight, Object bitmapProvider, BitmapPool bitmapPool,
                        Bitmap firstFrame) {
            this.header = header;
            this.data = data;
            this.context = context;
            this.frameTransformation = frameTransformation;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.bitmapProvider = bitmapProvider;
            this.bitmapPool = bitmapPool;
            this.firstFrame = firstFrame;
        }
    }
}
