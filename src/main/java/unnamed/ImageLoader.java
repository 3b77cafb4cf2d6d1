/*
 * Holds no state: with hands each call to RequestManagerProvider.INSTANCE and returns the
 * RequestManager it gives for that context.
 */
package unnamed;

import android.content.Context;

/**
 * Entry point of image loading: ImageLoader.instance.with(context).load(url).into(imageView).
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    public RequestManager with(Context context) {
        return RequestManagerProvider.INSTANCE.get(context);
    }
}
