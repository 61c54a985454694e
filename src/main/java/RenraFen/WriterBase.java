package RenraFen;

// A JSON document written as text and then read by path (minimal version for the JSON functions; the streams helper owns this class).
// Paths are /json/a/b[0]/c with array indexes counted from 0.
public class WriterBase {
    private StringBuilder text = new StringBuilder();
    private XPathEngine document = new XPathEngine(null, null);
    private XPathResult selection;

    public WriterBase(WriterOptions options) {
        document.setRelative(true);
        document.setStrict(true);
    }

    public void write(String s) {
        text.append(s);
    }

    // makes the text written so far the document that paths read
    public void flush() {
        try {
            document.setDocument(text.toString());
        } catch (RecordException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public boolean hasPath(String path) {
        return document.evaluate(path) != null;
    }

    public void select(String path) {
        selection = document.evaluate(path);
    }

    public String getValue() {
        return selection == null ? null : selection.getStringValue();
    }

    public String getText() {
        return getValue();
    }

    public int getCount() {
        return selection == null ? 0 : selection.getCount();
    }
}
