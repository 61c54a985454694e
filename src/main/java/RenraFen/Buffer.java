package RenraFen;

import java.util.Arrays;

// Growable byte buffer: bytes appended at the end, read or removed from the front
public class Buffer {
    private byte[] data = new byte[256];
    private int count;

    public void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int start, int length) {
        ensure(count + length);
        System.arraycopy(bytes, start, data, count, length);
        count += length;
    }

    // appends bytes[start..end)
    public void append(byte[] bytes, int start, int end) {
        write(bytes, start, end - start);
    }

    public void appendByte(int b, int times) {
        ensure(count + times);
        for (int i = 0; i < times; i++) {
            data[count++] = (byte) b;
        }
    }

    private void ensure(int size) {
        if (size > data.length) {
            data = Arrays.copyOf(data, Math.max(size, data.length * 2));
        }
    }

    public int size() {
        return count;
    }

    public int length() {
        return count;
    }

    public byte byteAt(int index) {
        return data[index];
    }

    public byte[] array() {
        return data;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, count);
    }

    public byte[] peek(int start, int length) {
        return Arrays.copyOfRange(data, start, start + length);
    }

    public void remove(int start, int length) {
        System.arraycopy(data, start + length, data, start, count - start - length);
        count -= length;
    }

    public void consume(int start, int length) {
        remove(start, length);
    }

    public void clear() {
        count = 0;
    }

    public void reset() {
        count = 0;
    }

    // first index of pattern in data[from..end), -1 when absent
    public static int indexOf(byte[] data, byte[] pattern, int from, int end) {
        for (int i = from; i <= end - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    public static boolean endsWith(byte[] data, byte[] suffix) {
        return data.length >= suffix.length && indexOf(data, suffix, data.length - suffix.length, data.length) >= 0;
    }
}
