package RenraFen;

import java.util.Arrays;

// Big-endian byte reader/writer of frames: reads from a position, writes at the end; reading past the end fails
class ByteBuffer {
    byte[] data;
    int length;
    int position;

    ByteBuffer() {
        data = new byte[64];
    }

    ByteBuffer(byte[] bytes) {
        data = bytes;
        length = bytes.length;
    }

    public int available() {
        return length - position;
    }

    private void need(int count) {
        if (count < 0 || count > available()) {
            throw new CipherException(601, "Malformed frame; not enough data.");
        }
    }

    public byte readByte() {
        need(1);
        return data[position++];
    }

    public short readShort() {
        need(2);
        short value = (short) (((data[position] & 0xff) << 8) | (data[position + 1] & 0xff));
        position += 2;
        return value;
    }

    public int readInt() {
        need(4);
        int value = ByteUtils.toInt(data, position, 4);
        position += 4;
        return value;
    }

    public long readLong() {
        long high = readInt() & 0xffffffffL;
        return (high << 32) | (readInt() & 0xffffffffL);
    }

    public byte[] readBytes(int count) {
        need(count);
        byte[] bytes = Arrays.copyOfRange(data, position, position + count);
        position += count;
        return bytes;
    }

    private void ensure(int extra) {
        if (length + extra > data.length) {
            data = Arrays.copyOf(data, Math.max(length + extra, data.length * 2));
        }
    }

    public void writeByte(int value) {
        ensure(1);
        data[length++] = (byte) value;
    }

    public void writeShort(int value) {
        writeByte(value >> 8);
        writeByte(value);
    }

    public void writeInt(int value) {
        writeShort(value >> 16);
        writeShort(value);
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public void write(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, length, bytes.length);
        length += bytes.length;
    }

    public void writeIntAt(int offset, long value) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }
}
