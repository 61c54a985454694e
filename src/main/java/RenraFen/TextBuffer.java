package RenraFen;

import java.nio.charset.Charset;

// Mutable text (or binary data kept one byte per char) with the edits its users make.
public class TextBuffer {
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private StringBuilder text = new StringBuilder();

    public TextBuffer() {
    }

    public TextBuffer(String value) {
        set(value);
    }

    public void set(String value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
    }

    public void setText(String value) {
        set(value);
    }

    public String get() {
        return text.toString();
    }

    public String getText() {
        return text.toString();
    }

    public String text() {
        return text.toString();
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public int length() {
        return text.length();
    }

    public void clear() {
        text.setLength(0);
    }

    public void reset() {
        text.setLength(0);
    }

    public void append(String value) {
        text.append(value);
    }

    public void appendChar(char c) {
        text.append(c);
    }

    // Bytes appended one per char (binary content).
    public void appendBytes(byte[] data, int offset, int length) {
        text.append(new String(data, offset, length, LATIN1));
    }

    // Content as bytes, one per char.
    public byte[] bytes() {
        return text.toString().getBytes(LATIN1);
    }

    public void trim() {
        set(text.toString().trim());
    }

    public void replace(String target, String replacement) {
        set(text.toString().replace(target, replacement));
    }

    public boolean contains(String value) {
        return text.indexOf(value) >= 0;
    }

    public boolean startsWith(String value) {
        return text.toString().startsWith(value);
    }

    public boolean isEqual(String value) {
        return text.toString().equals(value);
    }
}
