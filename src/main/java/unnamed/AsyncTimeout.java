package unnamed;

import java.io.IOException;

/**
 * okio's AsyncTimeout, with newTimeoutException open to the sinks that wrap writes in it.
 */
public class AsyncTimeout extends okio.AsyncTimeout {

    @Override
    public IOException newTimeoutException(IOException cause) {
        // Delegates unchanged; the override only makes the method public.
        return super.newTimeoutException(cause);
    }
}
