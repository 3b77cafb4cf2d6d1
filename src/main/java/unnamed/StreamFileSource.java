package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Image data given either as a stream or as a file descriptor.
 */
public class StreamFileSource {
    public InputStream stream;
    public ParcelFileDescriptor fileDescriptor;
}
