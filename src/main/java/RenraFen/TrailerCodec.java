/*
 * Compresses data through a deflater that writes into an in-memory buffer, and adds or removes a
 * four-byte sync trailer on compressed blocks. deflate writes the input, then closes the deflater
 * for the final block or flushes it otherwise, and returns the buffer's contents.
 */
package RenraFen;

class TrailerCodec {
    private static final byte[] SYNC_TRAILER = new byte[]{0, 0, -1, -1};
    private ByteArrayOutput buffer = null;
    private DeflaterStream deflater = null;

    public TrailerCodec() {
        this.buffer = new ByteArrayOutput();
        this.deflater = new DeflaterStream(this.buffer);
    }

    public byte[] deflate(byte[] clear, int off, int len, boolean end) {
        try {
            this.deflater.write(clear, off, len);
            if (end) {
                this.deflater.close();
            } else {
                this.deflater.flush();
            }

            return this.buffer.toByteArray();
        } catch (Exception e) {
            // Any failure is rethrown as a CipherException with code 0 and a description of the
            // cause.
            throw new CipherException(0, "Failed to compress the data: " + CipherException.describe(e));
        }
    }

    // Strips the sync trailer if present, otherwise appends a single zero byte.
    public static byte[] toggleTrailer(byte[] data) {
        // Null or empty input is returned unchanged. For example, {5, 0, 0, -1, -1} loses its last
        // four bytes and becomes {5}, while {5, 6} becomes {5, 6, 0}.
        if (data != null && data.length != 0) {
            if (Buffer.endsWith(data, SYNC_TRAILER)) {
                return ByteUtils.copy(data, 0, data.length - 4);
            } else {
                byte[] trimmedData = new byte[data.length + 1];
                System.arraycopy(data, 0, trimmedData, 0, data.length);
                trimmedData[data.length] = 0;
                return trimmedData;
            }
        } else {
            return data;
        }
    }

    public static byte[] addTrailer(byte[] data) {
        // Null input, and data that already ends in the trailer, is returned as it is. Otherwise
        // {7} becomes {7, 0, 0, -1, -1}.
        if (data != null && !Buffer.endsWith(data, SYNC_TRAILER)) {
            byte[] paddedData = new byte[data.length + 4];
            System.arraycopy(data, 0, paddedData, 0, data.length);
            System.arraycopy(SYNC_TRAILER, 0, paddedData, data.length, 4);
            return paddedData;
        } else {
            return data;
        }
    }
}
