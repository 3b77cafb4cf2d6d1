/*
 * Keeps one Context and builds each model loader through Glide.buildModelLoader, passing that
 * context with the model and data classes.
 */
package unnamed;

import android.content.Context;

/**
 * Looks up the model loaders Glide knows.
 */
public class ModelLoaderRegistry {
    public final Context context;

    public ModelLoaderRegistry(Context context) {
        this.context = context;
    }

    public <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> dataClass) {
        return Glide.buildModelLoader(modelClass, dataClass, context);
    }
}
