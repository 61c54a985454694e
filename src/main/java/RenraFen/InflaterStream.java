package RenraFen;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Raw inflate (java.util.zip.Inflater) of a source that may still grow: read returns 0 while the source has no more input, -1 at the end of the deflate data; what follows it (a trailer) is left unread
class InflaterStream extends InputStream {
    private final InputStream in;
    private final Inflater inflater = new Inflater(true);
    private final byte[] chunk = new byte[4096];
    private boolean readFully;
    private boolean collapseBlocks;
    private boolean sync;

    InflaterStream(InputStream in) throws IOException {
        this.in = in;
    }

    // read fully: each read fills the buffer as far as the input allows
    public void setReadFully(boolean readFully) {
        this.readFully = readFully;
    }

    // collapse blocks: output of consecutive deflate blocks is joined in one read
    public void setCollapseBlocks(boolean collapseBlocks) {
        this.collapseBlocks = collapseBlocks;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    @Override
    public int available() throws IOException {
        return inflater.finished() ? 0 : (in.available() > 0 || !inflater.needsInput() ? 1 : 0);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        while (n == 0) {
            int m = in.read(chunk, 0, chunk.length);
            if (m < 0) {
                return -1;
            }
            inflater.setInput(chunk, 0, m);
            n = read(one, 0, 1);
        }
        return n > 0 ? one[0] & 0xff : n;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        try {
            while (total < length) {
                if (inflater.finished()) {
                    return total > 0 ? total : -1;
                }
                if (inflater.needsInput()) {
                    int n = in.available() > 0 ? in.read(chunk, 0, chunk.length) : 0;
                    if (n <= 0) {
                        return total;
                    }
                    inflater.setInput(chunk, 0, n);
                }
                int n = inflater.inflate(buffer, offset + total, length - total);
                total += n;
                if (n > 0 && !readFully && !collapseBlocks && !sync) {
                    return total;
                }
            }
        } catch (DataFormatException e) {
            throw new IOException("Invalid deflate data: " + e.getMessage(), e);
        }
        return total;
    }
}
