package RenraFen;

// JSON text written, then read by paths /json/a/b[0]/c, indexes from 0 (minimal version for the JSON functions; streams helper owns it).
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
