package RenraFen;

import java.io.InputStream;
import java.util.Arrays;

// Input stream over bytes appended while it is read; compact drops what has been read
class ChunkInputStream extends InputStream {
    private byte[] data = new byte[1024];
    private int start;
    private int end;

    public void append(byte[] bytes) {
        appendRange(bytes, 0, bytes.length);
    }

    // appends bytes[from..to)
    public void appendRange(byte[] bytes, int from, int to) {
        int length = to - from;
        if (end + length > data.length) {
            data = Arrays.copyOf(data, Math.max(end + length, data.length * 2));
        }
        System.arraycopy(bytes, from, data, end, length);
        end += length;
    }

    public void compact() {
        System.arraycopy(data, start, data, 0, end - start);
        end -= start;
        start = 0;
    }

    @Override
    public int available() {
        return end - start;
    }

    @Override
    public int read() {
        return start < end ? data[start++] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (start == end) {
            return length == 0 ? 0 : -1;
        }
        int n = Math.min(length, end - start);
        System.arraycopy(data, start, buffer, offset, n);
        start += n;
        return n;
    }
}
