package unnamed;

import android.content.Context;

/**
 * Builds the ModelLoader for one model and data type pair.
 */
public interface ModelLoaderFactory<T, Y> {
    /**
     * The registry is passed so a factory can build other model loaders through it.
     */
    ModelLoader<T, Y> build(Context context, ModelLoaderRegistry registry);

    void teardown();
}
