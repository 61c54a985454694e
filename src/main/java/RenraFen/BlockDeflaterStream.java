package RenraFen;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

// Deflate output stream in the gzip format (RFC 1952): 10-byte header, deflate data, CRC-32 and size trailer
class BlockDeflaterStream extends DeflaterStream {
    private final CRC32 crc = new CRC32();
    private long size;

    BlockDeflaterStream(OutputStream out) {
        super(out);
    }

    @Override
    protected void writeHeader() throws IOException {
        output.write(new byte[] {0x1f, (byte) 0x8b, 8, 0, 0, 0, 0, 0, 0, (byte) 255}, 0, 10);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        crc.update(data, offset, length);
        size += length;
        super.write(data, offset, length);
    }

    @Override
    protected void writeTrailer() throws IOException {
        long[] values = {crc.getValue(), size};
        for (long value : values) {
            for (int i = 0; i < 4; i++) {
                output.write((int) (value >>> (8 * i)) & 0xff);
            }
        }
    }
}
