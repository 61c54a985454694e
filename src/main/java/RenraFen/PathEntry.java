package RenraFen;

import java.util.LinkedHashMap;
import java.util.Map;

// An open output element of a path stack: name, attributes and text content, written out as XML
class PathEntry {
    private final String name;
    private final boolean nested;
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    private final StringBuilder content = new StringBuilder();
    private boolean closed;
    private boolean complete;

    // nested: content added later is appended (otherwise it replaces what the element holds)
    PathEntry(String name, boolean nested) {
        this.name = name;
        this.nested = nested;
    }

    public String getName() {
        return name;
    }

    public void setAttribute(String attribute, String value) throws RecordException {
        if (closed) {
            throw new RecordException("The attribute '" + attribute + "' comes after the content of '" + name + "'.");
        }
        attributes.put(attribute, value);
    }

    public void removeAttribute(String attribute) throws RecordException {
        if (closed) {
            throw new RecordException("The attribute '" + attribute + "' comes after the content of '" + name + "'.");
        }
        attributes.remove(attribute);
    }

    // ends the start tag: no more attributes
    public void close() {
        closed = true;
    }

    public void add(String text) throws RecordException {
        if (complete) {
            throw new RecordException("The element '" + name + "' has ended.");
        }
        closed = true;
        if (!nested) {
            content.setLength(0);
        }
        content.append(escape(text));
    }

    public void end() {
        closed = true;
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        sb.append('>').append(content);
        if (complete) {
            sb.append("</").append(name).append('>');
        }
        return sb.toString();
    }
}
