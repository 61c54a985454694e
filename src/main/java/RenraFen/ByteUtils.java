package RenraFen;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Byte and string helpers (minimal version; the crypto helper owns this class).
public class ByteUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }


    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] copy(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // big-endian integer of length bytes
    public static int toInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    // hex size of an HTTP chunk-size line (extensions after ';' ignored); -1 when it is not a number
    public static long parseChunkLength(String line) {
        int semi = line.indexOf(';');
        String hex = (semi >= 0 ? line.substring(0, semi) : line).trim();
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
