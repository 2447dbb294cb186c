package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class that limits the underlying InputStream.
 */
public class LimitedInputStream extends FilterInputStream {

    /**
     * Integer.MIN_VALUE means no limit. Otherwise limit counts the bytes still allowed since the
     * last mark.
     */
    private int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream is) {
        super(is);
    }

    /**
     * Clamps the requested amount down to the number of bytes available if the limit is finite.
     *
     * @param requested the amount of bytes the caller would like to skip.
     * @return the amount of bytes we are willing to skip, or -1 if nothing is left.
     */
    private long clampToLimit(long requested) {
        int localLimit = limit;
        // 0 means everything has been consumed so return -1.
        if (localLimit == 0) {
            return -1;
        }
        // Without a limit there is no bound, so report whatever the request was for.
        if (localLimit == Integer.MIN_VALUE) {
            return requested;
        }
        // When the actual bytes remaining is less than what we'd like to skip, skip only what's
        // available.
        if (requested > localLimit) {
            return localLimit;
        }
        // When we can skip what is requested, skip exactly that.
        return requested;
    }

    /**
     * If the limit is finite, tracks the bytes consumed and decrements the remaining limit.
     *
     * @param consumed the amount read.
     */
    private void updateLimit(long consumed) {
        int localLimit = limit;
        if (localLimit != Integer.MIN_VALUE && consumed != -1) {
            limit = (int) (localLimit - consumed);
        }
    }

    @Override
    public int available() throws IOException {
        // With a limit set, this never reports more than the bytes still allowed.
        return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
    }

    @Override
    public void mark(int readLimit) {
        super.mark(readLimit);
        // After mark(n), at most n bytes can be read or skipped until reset. mark(10) followed by
        // 4 reads leaves 6.
        limit = readLimit;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        if (clampToLimit(1) != -1) {
            result = super.read();
            updateLimit(1);
        }
        return result;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // The limit is removed again, so reads are unbounded until the next mark.
        limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long requestedSkip) throws IOException {
        long skip = clampToLimit(requestedSkip);
        // Once the limit is used up, skip reports 0 without touching the underlying stream.
        if (skip == -1) {
            return 0;
        }
        long toSkip = super.skip(skip);
        updateLimit(toSkip);
        return toSkip;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The request is cut to what remains: with 6 left, a request for 8 reads 6.
        int toRead = (int) clampToLimit(byteCount);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, toRead);
        // A -1 result leaves the limit unchanged.
        updateLimit(read);
        return read;
    }
}
