package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Opens a File model through a loader for its file Uri.
 */
public class BaseModelLoader<T> {
    public final ModelLoader<Uri, T> uriLoader;

    public BaseModelLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    /**
     * The model must be a File; any other type throws ClassCastException.
     */
    public T open(Object model) throws IOException {
        return uriLoader.open(Uri.fromFile((File) model));
    }
}
