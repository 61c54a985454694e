package RenraFen;

// Byte and string helpers (minimal version; the crypto helper owns this class).
public class ByteUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
