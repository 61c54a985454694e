package RenraFen;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

// Output stream that writes to a stream and hands each written block to a callback sink
class CallbackOutputStream extends FilterOutputStream implements ByteSink {
    private final ByteSink callback;

    CallbackOutputStream(OutputStream out, ByteSink callback) {
        super(out);
        this.callback = callback;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (out != null) {
            out.write(data, offset, length);
        }
        if (callback != null) {
            callback.accept(data, offset, length);
        }
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    @Override
    public void accept(byte[] data, int offset, int length) {
        try {
            write(data, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
