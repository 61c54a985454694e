package RenraFen;

import java.io.Writer;

// Options of a text writer: the character stream its text is flushed to (none: kept in memory only)
public class WriterOptions {
    private final Writer target;

    public WriterOptions(Writer target) {
        this.target = target;
    }

    public Writer getTarget() {
        return target;
    }
}
