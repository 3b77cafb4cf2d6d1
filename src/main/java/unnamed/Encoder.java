package unnamed;

import java.io.OutputStream;

/**
 * Writes data to a stream; returns whether it succeeded.
 */
public interface Encoder<T> {
    /**
     * Returns false when the data could not be written.
     */
    boolean encode(T data, OutputStream os);

    String getId();
}
