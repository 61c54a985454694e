package RenraFen;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Output port of a 7z coder: the stream the coder writes, the bytes written and the size expected (0: any)
class CoderOutput {
    private final OutputStream stream;
    private final long limit;
    private long value;

    CoderOutput(OutputStream stream) {
        this(stream, 0);
    }

    CoderOutput(OutputStream stream, long limit) {
        this.limit = limit;
        this.stream = new FilterOutputStream(stream) {
            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                out.write(data, offset, length);
                value += length;
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                value++;
            }
        };
    }

    public OutputStream getStream() {
        return stream;
    }

    public void write(byte[] data, int offset, int length) {
        try {
            stream.write(data, offset, length);
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    public long getLimit() {
        return limit;
    }

    public long getBytesWritten() {
        return value;
    }
}
