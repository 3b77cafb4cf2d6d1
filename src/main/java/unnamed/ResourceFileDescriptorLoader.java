/*
 * Turns Integer models into ParcelFileDescriptor loads by delegating to a Uri to
 * ParcelFileDescriptor loader held by UriLoader. The nested factory gets that Uri loader from the
 * registry when it builds, and it has nothing to release on teardown.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class ResourceFileDescriptorLoader extends UriLoader<ParcelFileDescriptor> implements ModelLoader {

        public ResourceFileDescriptorLoader(Context context,
                                     ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
            super(context, uriLoader);
        }

        /**
         * Factory class for creating {@code ResourceFileDescriptorLoader}.
         */
        public static class ResourceFileDescriptorFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
            @Override
            public ModelLoader<Integer, ParcelFileDescriptor> build(Context context,
                                                                    ModelLoaderRegistry registry) {
                // Each build call looks up the Uri loader in the registry as it stands at that
                // moment.
                return new ResourceFileDescriptorLoader(context,
                        registry.build(Uri.class, ParcelFileDescriptor.class));
            }

            @Override public void teardown() {
                // Do nothing.
            }
        }
    }
