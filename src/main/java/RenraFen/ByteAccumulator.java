package RenraFen;

import java.io.ByteArrayOutputStream;

// Collects blocks of bytes one after the other
class ByteAccumulator extends ByteArrayOutputStream {
    public void append(byte[] data) {
        write(data, 0, data.length);
    }
}
