package RenraFen;

import java.io.IOException;

// Destination of deflated bytes: an output to write to, and a callback taking each finished block
interface ByteSink {
    void write(byte[] data, int offset, int length) throws IOException;

    void write(int b) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;

    void accept(byte[] data, int offset, int length);
}
