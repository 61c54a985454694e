package RenraFen;

import java.util.Stack;

// The XPath of the element being read, with its [index] and @attribute steps, built and undone one step at a time
public class IndexBuilder {
    private final RecordBuilder context;
    private final StringBuilder buffer = new StringBuilder();
    private final Stack<Integer> steps = new Stack<Integer>();

    // context: the op run whose XML answer is read
    public IndexBuilder(RecordBuilder context) {
        this.context = context;
    }

    public StringBuilder newBuilder() {
        return buffer;
    }

    public int length() {
        return buffer.length();
    }

    // Adds one step as it is.
    public void append(String step) {
        steps.push(buffer.length());
        buffer.append(step);
    }

    public void appendPath(String name) {
        append("/" + name);
    }

    public void appendIndex(int index) {
        append("[" + index + "]");
    }

    public void appendName(String attribute) {
        append("@" + attribute);
    }

    public void removeLast() {
        if (!steps.isEmpty()) {
            buffer.setLength(steps.pop());
        }
    }

    public void reset() {
        buffer.setLength(0);
        steps.clear();
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
