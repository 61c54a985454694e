package RenraFen;

import java.io.IOException;

// Text writer: keeps all text written, and on flush passes the new text to the options' target stream
public class WriterBase {
    private final WriterOptions options;
    private final StringBuilder content = new StringBuilder();
    private int flushed;

    public WriterBase(WriterOptions options) {
        this.options = options;
    }

    public void write(String text) {
        if (text != null) {
            content.append(text);
        }
    }

    public void flush() {
        if (options == null || options.getTarget() == null) {
            return;
        }
        try {
            options.getTarget().write(content.substring(flushed));
            options.getTarget().flush();
            flushed = content.length();
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    // all text written so far
    protected String written() {
        return content.toString();
    }
}
