package RenraFen;

import java.io.IOException;

// Reads the gzip member header (RFC 1952: 10 bytes, then the optional extra field, name, comment and header CRC)
class BlockHeaderReader extends HeaderReader {
    @Override
    protected int headerSize(byte[] b) throws IOException {
        if (b.length < 10) {
            return 0;
        }
        if ((b[0] & 0xff) != 0x1f || (b[1] & 0xff) != 0x8b || b[2] != 8) {
            throw new IOException("Invalid gzip header.");
        }
        int flags = b[3];
        int pos = 10;
        if ((flags & 4) != 0) {
            if (b.length < pos + 2) {
                return 0;
            }
            pos += 2 + ((b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8);
        }
        for (int flag : new int[] {8, 16}) {
            if ((flags & flag) != 0) {
                while (pos < b.length && b[pos] != 0) {
                    pos++;
                }
                if (pos >= b.length) {
                    return 0;
                }
                pos++;
            }
        }
        if ((flags & 2) != 0) {
            pos += 2;
        }
        return b.length >= pos ? pos : 0;
    }
}
