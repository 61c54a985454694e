package RenraFen;

import java.io.IOException;
import java.io.InputStream;

// Input port of a 7z coder: the stream the coder reads
class CoderInput {
    private final InputStream stream;

    CoderInput(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }
}
