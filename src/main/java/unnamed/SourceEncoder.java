package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes source data to the cache as it came: the stream is copied unchanged.
 */
public class SourceEncoder implements Encoder<InputStream> {
    public static final SourceEncoder INSTANCE = new SourceEncoder();

    @Override
    public boolean encode(InputStream data, OutputStream os) {
        // Copied in 16384-byte chunks. Neither stream is closed here; that stays with the caller.
        byte[] buffer = new byte[16384];
        try {
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // A read or write failure returns false; bytes already written stay in os.
            return false;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
