package unnamed;

import java.io.IOException;

/**
 * Opens the data of type Y for a model of type T.
 */
public interface ModelLoader<T, Y> {
    /**
     * Throws IOException when the data cannot be opened; RequestBuilder then shows nothing.
     */
    Y open(T model) throws IOException;
}
