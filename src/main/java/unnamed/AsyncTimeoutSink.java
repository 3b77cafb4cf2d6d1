/*
 * Wraps another okio Sink so that each write, flush and close on it runs between enter() and
 * exit() of one shared AsyncTimeout, which timeout() also returns. write() splits the requested
 * bytes into chunks taken from the head of the source buffer and times each chunk as its own call.
 * When exit() reports that the timeout fired, the caller gets the exception from
 * newTimeoutException, with the underlying IOException as its cause if there was one and null
 * otherwise.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.Segment;
import okio.Sink;
import okio.Timeout;

public final class AsyncTimeoutSink implements Sink {
    public final AsyncTimeout asyncTimeout;
    public final Sink sink;

    public AsyncTimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        this.asyncTimeout = asyncTimeout;
        this.sink = sink;
    }

    @Override
    public Timeout timeout() {
        return asyncTimeout;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // Rejects a byteCount that is negative or larger than source.size() before any bytes move.
        Util.checkOffsetAndCount(source.size(), 0L, byteCount);
        while (byteCount > 0) {
            long toWrite = 0;
            Segment segment = source.head;
            Intrinsics.checkNotNull(segment);
            // Gather whole segments, at most 65536 bytes, for a single timed write.
            while (true) {
                if (toWrite < 65536) {
                    // With 8192-byte segments and byteCount 20000, the sums are 8192, 16384 and
                    // 24576, so toWrite is clamped to 20000 and one call sends everything. With
                    // byteCount 100000, the loop stops at 65536 after eight segments and the outer
                    // loop sends the remaining 34464.
                    toWrite += segment.limit - segment.pos;
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    segment = segment.next;
                    Intrinsics.checkNotNull(segment);
                } else {
                    break;
                }
            }
            AsyncTimeout timeout = this.asyncTimeout;
            timeout.enter();
            try {
                try {
                    sink.write(source, toWrite);
                } catch (IOException e) {
                    // An IOException counts as a timeout only if exit() says the deadline passed;
                    // otherwise it is rethrown unchanged.
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable t) {
                // Any other throwable still leaves the timeout window before it propagates.
                timeout.exit();
                throw t;
            }
            // Even when the write itself returns normally, a deadline that fired during it is
            // reported as a timeout exception with no cause.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
            // Only the bytes just written are subtracted, so the loop ends once every requested
            // byte has been handed to the inner sink.
            byteCount -= toWrite;
        }
    }

    @Override
    public void flush() throws IOException {
        AsyncTimeout timeout = this.asyncTimeout;
        timeout.enter();
        try {
            try {
                sink.flush();
            } catch (IOException e) {
                throw timeout.exit() ? timeout.newTimeoutException(e) : e;
            }
        } catch (Throwable t) {
            timeout.exit();
            throw t;
        }
        if (timeout.exit()) {
            throw timeout.newTimeoutException(null);
        }
    }

    @Override
    public void close() throws IOException {
        AsyncTimeout timeout = this.asyncTimeout;
        timeout.enter();
        try {
            try {
                sink.close();
            } catch (IOException e) {
                throw timeout.exit() ? timeout.newTimeoutException(e) : e;
            }
        } catch (Throwable t) {
            timeout.exit();
            throw t;
        }
        if (timeout.exit()) {
            throw timeout.newTimeoutException(null);
        }
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + this.sink + ')';
    }
}
