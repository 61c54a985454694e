package RenraFen;

// Mutable text value, also used as an out-parameter
public class TextBuffer {
    private StringBuilder text = new StringBuilder();

    public TextBuffer() {
    }

    public TextBuffer(String value) {
        setText(value);
    }

    public void setText(String value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
    }

    public void set(String value) {
        setText(value);
    }

    public String getText() {
        return text.toString();
    }

    public String get() {
        return text.toString();
    }

    public void append(String value) {
        text.append(value);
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

    public void trim() {
        setText(text.toString().trim());
    }

    public boolean isEqual(String value) {
        return text.toString().equals(value);
    }

    public boolean startsWith(String value) {
        return text.toString().startsWith(value);
    }

    public boolean contains(String value) {
        return text.indexOf(value) >= 0;
    }

    public void replace(String target, String replacement) {
        setText(text.toString().replace(target, replacement));
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
