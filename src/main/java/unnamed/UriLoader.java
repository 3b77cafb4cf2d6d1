package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;

/**
 * Opens a resource id model through a loader for its android.resource Uri.
 */
public class UriLoader<T> {
    public final Resources resources;
    public final ModelLoader<Uri, T> uriLoader;

    public UriLoader(Context context, ModelLoader<Uri, T> uriLoader) {
        this.resources = context.getResources();
        this.uriLoader = uriLoader;
    }

    public T open(Object model) throws IOException {
        // A model that is not an Integer throws ClassCastException here. An unknown id throws
        // Resources.NotFoundException from the name lookups below.
        int id = (Integer) model;
        return uriLoader.open(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + '/' + resources.getResourceTypeName(id) + '/'
                + resources.getResourceEntryName(id)));
    }
}
