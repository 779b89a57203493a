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
        long m = 0L;
        while (m < n) {
            long _m = in.skip(n - m);
            if (_m == 0L) {
                if (this.read() >= 0)
                    _m = 1L;
                else
                    break;
            }
            m += _m;
        }
        // Returns the count actually skipped: asking for 10 with only 6 left returns 6, and an n
        // of zero or less returns 0.
        return m;
    }
}
