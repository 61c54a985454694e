package RenraFen;

import java.util.Base64;

// Base64url text encoding (no padding) of text and bytes into a TextBuffer.
class TextEncoder {
    static void encodeText(String text, TextBuffer out) {
        out.set(Base64.getUrlEncoder().withoutPadding().encodeToString(ByteUtils.toBytes(text)));
    }

    // Decodes base64url (padding optional) into the buffer as bytes.
    static void decodeText(String text, TextBuffer out) {
        byte[] data = Base64.getUrlDecoder().decode(text.replace("=", ""));
        out.clear();
        out.appendBytes(data, 0, data.length);
    }

    static void encodeBytes(byte[] data, int offset, int length, TextBuffer out) {
        out.set(Base64.getUrlEncoder().withoutPadding().encodeToString(ByteUtils.copy(data, offset, length)));
    }
}
