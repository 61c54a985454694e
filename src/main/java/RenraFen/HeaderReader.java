package RenraFen;

import java.io.IOException;

// Reads the zlib header (2 bytes) in front of deflate data; feed returns where the deflate data starts in the chunk
class HeaderReader {
    protected final Buffer header = new Buffer();
    private boolean complete;

    public boolean isComplete() {
        return complete;
    }

    public int feed(byte[] data, int offset, int length) throws IOException {
        int i = offset;
        while (!complete && i < offset + length) {
            header.appendByte(data[i++], 1);
            int size = headerSize(header.toByteArray());
            if (size > 0) {
                complete = true;
            }
        }
        return i;
    }

    // the header's length once all of it is there, else 0; a bad header fails
    protected int headerSize(byte[] bytes) throws IOException {
        if (bytes.length < 2) {
            return 0;
        }
        int cmf = bytes[0] & 0xff;
        int flg = bytes[1] & 0xff;
        if ((cmf & 0x0f) != 8 || (cmf * 256 + flg) % 31 != 0 || (flg & 0x20) != 0) {
            throw new IOException("Invalid zlib header.");
        }
        return 2;
    }
}
