package RenraFen;

import java.nio.charset.Charset;
import java.util.Arrays;

// Reads the little-endian integers, length-encoded and NUL-terminated strings of a MySQL packet payload
final class PacketReader {
    private final byte[] data;
    private int pos;

    public PacketReader(byte[] data, int offset) {
        this.data = data;
        this.pos = offset;
    }

    public boolean hasMore() {
        return pos < data.length;
    }

    public int readByte() {
        return data[pos++] & 0xff;
    }

    public int readShort() {
        return readByte() | readByte() << 8;
    }

    public int readInt() {
        return readShort() | readShort() << 16;
    }

    public long readLong() {
        return (readInt() & 0xffffffffL) | (long) readInt() << 32;
    }

    public byte[] readBytes(int length) {
        byte[] b = Arrays.copyOfRange(data, pos, pos + length);
        pos += length;
        return b;
    }

    public long readLengthEncoded() {
        int first = readByte();
        if (first < 0xfb) {
            return first;
        } else if (first == 0xfc) {
            return readShort();
        } else if (first == 0xfd) {
            return readShort() | readByte() << 16;
        }
        return readLong();
    }

    public String readNullTerminated(Charset charset) {
        int end = pos;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        String s = new String(data, pos, end - pos, charset);
        pos = Math.min(end + 1, data.length);
        return s;
    }

    public static float toFloat(byte[] b) {
        return Float.intBitsToFloat(new PacketReader(b, 0).readInt());
    }

    public static double toDouble(byte[] b) {
        return Double.longBitsToDouble(new PacketReader(b, 0).readLong());
    }
}
