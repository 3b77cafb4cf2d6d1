/*
 * Decodes a source into a Resource at the requested size and reports an id.
 */
package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> load(T t, int width, int height) throws IOException;

    String getId();
}
