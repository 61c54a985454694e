package RenraFen;

import java.io.IOException;
import java.io.OutputStream;

// Deflate output stream of raw deflate data: the zlib header and trailer are left out
class AltDeflaterStream extends DeflaterStream {
    AltDeflaterStream(OutputStream out) {
        super(out);
    }

    @Override
    protected void writeHeader() throws IOException {
        // raw deflate: no header
    }

    @Override
    protected void writeTrailer() throws IOException {
        // raw deflate: no trailer
    }
}
