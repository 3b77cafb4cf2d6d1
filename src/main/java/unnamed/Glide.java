package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app-wide image loader state: the model loaders by model and data type, and the bitmap pool.
 */
public class Glide {
    /**
     * Created lazily; get is synchronized so two threads cannot each create one.
     */
    public static Glide glide;

    /**
     * Keeps nothing, so every bitmap is newly allocated.
     */
    public final BitmapPool bitmapPool = new NoBitmapPool();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    /**
     * String models are URLs opened as streams; there is no loader for other pairs (null).
     */
    @SuppressWarnings("unchecked")
    public static <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> dataClass, Context context) {
        // Compares Class objects by identity, so a subclass of InputStream does not match.
        if (modelClass == String.class && dataClass == InputStream.class) {
            return (ModelLoader<T, Y>) new UrlStreamLoader();
        }
        return null;
    }

    /**
     * No transcoders are registered, so there is none for any pair (null).
     */
    public <Z, R> Object buildTranscoder(Class<Z> dataClass, Class<R> resourceClass) {
        return null;
    }

    public static class UrlStreamLoader implements ModelLoader<String, InputStream> {

        /**
         * Opens the URL; an error status throws IOException.
         */
        @Override
        public InputStream open(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 2.5 s for connecting and for each read; a timeout throws SocketTimeoutException,
            // which is an IOException.
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            // A status of 400 or above throws here. The connection is not disconnected; the caller
            // closes the stream.
            return connection.getInputStream();
        }
    }

    /**
     * A pool that keeps nothing: every get allocates and every put is refused.
     */
    public static class NoBitmapPool implements BitmapPool {

        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public Bitmap getDirty(int width, int height, Bitmap.Config config) {
            // Nothing is reused, so a "dirty" bitmap is just a new one.
            return get(width, height, config);
        }

        @Override
        public boolean put(Bitmap bitmap) {
            // false means the pool did not take the bitmap; it stays with the caller.
            return false;
        }

        @Override
        public void trimMemory(int level) {
        }

        @Override
        public void clearMemory() {
        }
    }
}
