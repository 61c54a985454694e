/*
 * Stores bytes as they are written and serves them through InputStream reads; position holds the
 * index of the last byte read, with -1 meaning none yet. discardConsumed drops the bytes already
 * read from the front, and a read past the end clears the whole buffer and resets position.
 */
package RenraFen;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reads from a growable byte buffer; consumed bytes can be discarded.
 */
 class ByteBufferInputStream extends InputStream {
    private Buffer buffer = new Buffer();
    private int position = -1;

    public ByteBufferInputStream() {
    }

    public void write(byte[] data) {
        buffer.write(data);
    }

    public void write(byte[] data, int start, int count) {
        buffer.write(data, start, count);
    }

    public void discardConsumed() {
        if (position >= 0 && buffer.size() > 0) {
            // Removes position + 1 bytes; for example, after three reads position is 2, so three
            // bytes are dropped and the next read starts again at index 0.
            buffer.remove(0, position + 1);
            position = -1;
        }
    }

    @Override
    public int read() throws IOException {
        position++;

        if (position >= 0 && position < buffer.size()) {
            return buffer.byteAt(position) & 0xff;
        } else {
            position = -1;
            buffer.clear();
            return -1;
        }
    }

    @Override
    public int available() throws IOException {
        // consider current position
        if (position < 0) {
            return buffer.size();
        } else {
            return buffer.size() - position - 1;
        }
    }

    @Override
    public void close() throws IOException {
        buffer.clear();
        position = -1;
    }
}
