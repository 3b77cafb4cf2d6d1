/*
 * Loads InputStreams for File models; the nested factory passes the registry's Uri-to-InputStream
 * loader to the base loader.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class FileStreamLoader extends BaseModelLoader<InputStream> implements ModelLoader {

  public FileStreamLoader(ModelLoader<Uri, InputStream> refLoader) {
    super(refLoader);
  }

  public static class FileStreamLoaderFactory implements ModelLoaderFactory<File, InputStream> {

    @Override
    public ModelLoader<File, InputStream> build(Context context,
        ModelLoaderRegistry registry) {
      return new FileStreamLoader(registry.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {

    }
  }

}
