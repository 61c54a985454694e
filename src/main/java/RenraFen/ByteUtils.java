package RenraFen;

import java.nio.charset.Charset;
import java.util.Arrays;

// Byte-array and text helpers shared by the codec, crypto and stream classes.
public class ByteUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] copy(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static byte[] copyRange(byte[] data, int offset, int length) {
        return copy(data, offset, length);
    }

    public static boolean equal(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(UTF8);
    }

    public static String fromBytes(byte[] data) {
        return new String(data, UTF8);
    }

    public static byte[] encode(String s, String charset) {
        return s.getBytes(Charset.forName(charset == null || charset.length() == 0 ? "UTF-8" : charset));
    }

    // Big-endian unsigned value of length bytes at offset.
    public static int toInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    // Size of an HTTP chunk from its header line (hex digits, optional ";extension"); -1 when it is not a number.
    public static long parseChunkLength(String line) {
        int semi = line.indexOf(';');
        try {
            return Long.parseLong((semi < 0 ? line : line.substring(0, semi)).trim(), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // DER/BER length of the element whose tag is at offset; -1 for an indefinite length when lengthMode is 1.
    public static int readLength(byte[] data, int offset, int lengthMode) {
        int first = data[offset + 1] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        if (first == 0x80) {
            if (lengthMode == 1) {
                return -1;
            }
            throw new CipherException(446, "Indefinite length not allowed.");
        }
        return toInt(data, offset + 2, first & 0x7F);
    }

    // Text of a DER string or time body.
    public static String parseString(byte[] data) {
        return new String(data, UTF8);
    }

    // Hex text of an octet string body.
    public static String parseOctets(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    // PEM armour of DER bytes under a label.
    public static byte[] toPem(byte[] der, String label) {
        String body = java.util.Base64.getMimeEncoder(64, new byte[] {'\r', '\n'}).encodeToString(der);
        return ("-----BEGIN " + label + "-----\r\n" + body + "\r\n-----END " + label + "-----\r\n").getBytes(UTF8);
    }

    public static String toText(byte[] data) {
        return new String(data, UTF8);
    }
}
