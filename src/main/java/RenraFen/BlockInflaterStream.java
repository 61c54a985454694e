package RenraFen;

import java.io.IOException;
import java.io.InputStream;

// Inflater of the deflate data of a gzip member (its header read before)
class BlockInflaterStream extends InflaterStream {
    BlockInflaterStream(InputStream in) throws IOException {
        super(in);
    }
}
