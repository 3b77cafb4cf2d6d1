package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link Encoder} that delegates to a second {@link Encoder}: the one for
 * {@link java.io.InputStream}s when the source holds a stream, otherwise the one for
 * {@link android.os.ParcelFileDescriptor}s.
 */
public class StreamFileEncoder implements Encoder<StreamFileSource> {
    public final Encoder<InputStream> streamEncoder;
    public final Encoder<ParcelFileDescriptor> fileEncoder;
    public String id;

    public StreamFileEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileEncoder = fileEncoder;
    }

    @Override
    public boolean encode(StreamFileSource source, OutputStream os) {
        // The stream takes precedence. The descriptor is used only when stream is null, even if
        // both are set.
        if (source.stream != null) {
            return streamEncoder.encode(source.stream, os);
        } else {
            return fileEncoder.encode(source.fileDescriptor, os);
        }
    }

    @Override
    public String getId() {
        // Built once from both delegates' ids, so the result depends on the pair of encoders and
        // their order.
        if (id == null) {
            id = new StringBuilder()
                    .append(streamEncoder.getId())
                    .append(fileEncoder.getId())
                    .toString();
        }
        return id;
    }
}
