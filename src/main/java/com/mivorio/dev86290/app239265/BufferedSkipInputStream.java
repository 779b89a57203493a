/*
 * Wraps a stream so that skip keeps going until the requested count is skipped or the end is
 * reached, instead of stopping at the first short skip.
 */
package com.mivorio.dev86290.app239265;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class BufferedSkipInputStream extends FilterInputStream {
    public BufferedSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long bytes) throws IOException {
        long remaining = bytes;
        while (remaining > 0) {
            long skipped = in.skip(remaining);
            if (skipped == 0L)
            {
                // When the wrapped skip makes no progress, reading one byte either advances by one
                // or reveals the end of the stream.
                if (read() < 0)
                    break;
                skipped++;
            }
            remaining -= skipped;
        }
        return bytes - remaining;
    }
}
