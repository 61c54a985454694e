package RenraFen;

import java.text.MessageFormat;

// Base of the transform components: the trace log (the context, none by default) that tracing lines go to
abstract class TransformBase {
    private TextBuffer context;

    protected void initialize() {
        reset();
    }

    public abstract void reset();

    public TextBuffer getContext() {
        return context;
    }

    protected void trace(String line) {
        if (context != null) {
            context.append(line + "\n");
        }
    }

    protected String formatTrace(String pattern, Object argument) {
        return MessageFormat.format(pattern, argument);
    }
}
