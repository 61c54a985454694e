package RenraFen;

import java.io.IOException;
import java.io.InputStream;

// Inflater of raw deflate data; lenient: data that ends without a final block is not an error
class AltInflaterStream extends InflaterStream {
    private boolean lenient;

    AltInflaterStream(InputStream in, boolean strict) throws IOException {
        super(in);
        this.lenient = !strict;
    }

    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }
}
