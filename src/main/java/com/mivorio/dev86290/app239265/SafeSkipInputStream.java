/*
 * Makes skip loop until n bytes are skipped or the stream ends, falling back to a one-byte read
 * whenever the wrapped skip returns 0.
 */
package com.mivorio.dev86290.app239265;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SafeSkipInputStream extends FilterInputStream {
    public SafeSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0L;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0L) {
                if (this.read() >= 0)
                    step = 1L;
                else
                    break;
            }
            skipped += step;
        }
        // Returns the count actually skipped: asking for 10 with only 6 left returns 6, and an n
        // of zero or less returns 0.
        return skipped;
    }
}
