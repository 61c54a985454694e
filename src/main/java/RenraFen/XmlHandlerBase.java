package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// SAX handler turning an XML answer into records: each element at the row XPath (input "XPath") is one row, whose values are the
// texts and attributes under it, put in the columns that mapIndexes maps their XPaths to (or named by their path with WriteElements)
public abstract class XmlHandlerBase extends DefaultHandler {
    protected final RecordBuilder output;
    protected Hashtable<String, String> properties = new Hashtable<String, String>();
    protected boolean useIndexMapping;
    protected Exception pendingError;
    protected ElementPath pathStack = new ElementPath();
    protected RowWriter writer;
    protected Stack<Integer> indexStack = new Stack<Integer>();
    protected String currentName;
    protected String parentElement;
    protected Hashtable<String, Integer> knownPaths = new Hashtable<String, Integer>();
    protected ElementAttributes attributes = new ElementAttributes();
    protected boolean emptyAsNull;
    protected StringBuilder valueBuffer = new StringBuilder();
    protected boolean writeElements;
    protected boolean flatten;
    private final boolean nullForEmpty;
    private final Stack<Hashtable<String, Integer>> childCounts = new Stack<Hashtable<String, Integer>>();

    public XmlHandlerBase(RecordBuilder context) throws RecordException {
        this.output = context;
        this.writer = new RowWriter(context, context.getInput("XPath"));
        this.writeElements = StringUtils.toBoolean(context.getInput("WriteElements"), false);
        this.nullForEmpty = StringUtils.toBoolean(context.getInput("EmptyAsNull"), false);
        this.flatten = StringUtils.toBoolean(context.getInput("Flatten"), false);
        childCounts.push(new Hashtable<String, Integer>());
    }

    // Maps XPaths (absolute, [i] for the i-th repeat counting from 0, @name for an attribute) to column names.
    public void mapIndexes(Hashtable predefinedIndexes) throws RecordException {
        mapIndexes(predefinedIndexes, false);
    }

    // append: keep the XPaths mapped before.
    public void mapIndexes(Hashtable predefinedIndexes, boolean append) throws RecordException {
        if (!append) {
            properties.clear();
        }
        properties.putAll(predefinedIndexes);
        useIndexMapping = !properties.isEmpty();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        attributes.set(atts);
        startElement(uri, localName, qName, false);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        endElement(uri, localName, qName, valueBuffer.length() > 0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        valueBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        if (pendingError != null) {
            throw new SAXException(pendingError);
        }
    }

    public void startElement(String ns, String name, String qname, boolean hasChildren) {
        String name1 = qname != null && qname.length() > 0 ? qname : name;
        parentElement = writer.isActive() && pathStack.length() > writer.getPath().length() ? currentName : null;
        Hashtable<String, Integer> siblings = childCounts.peek();
        Integer seen = siblings.get(name1);
        int index = seen == null ? 0 : seen;
        siblings.put(name1, index + 1);
        childCounts.push(new Hashtable<String, Integer>());
        indexStack.push(index);
        pathStack.push(name1);
        currentName = name1;
        valueBuffer.setLength(0);
        if (pathStack.toString().equals(writer.getPath())) {
            writer.start();
            knownPaths.clear();
        }
        if (writer.isActive()) {
            knownPaths.put(pathStack.toString(), index);
        }
    }

    public void endElement(String uri, String localName, String name, boolean hasText) {
        try {
            if (writer.isActive()) {
                emptyAsNull = nullForEmpty && !hasText;
                handleText(valueBuffer.toString());
            }
            if (pathStack.toString().equals(writer.getPath())) {
                writer.end();
            }
        } catch (Exception ex) {
            pendingError = ex;
        }
        pathStack.pop();
        indexStack.pop();
        childCounts.pop();
        currentName = pathStack.last();
        valueBuffer.setLength(0);
    }

    // Writes the attributes of the element just started, by path@name.
    protected void flushPending() throws RecordException {
        for (int i = 0; i < attributes.count(); i++) {
            String key = pathStack + "@" + attributes.getName(i);
            writeValue(key, i);
            writeAttribute(key, attributes.getName(i), attributes.getValue(i));
        }
    }

    // The text of the element that ends.
    protected void handleText(String text) throws RecordException {
        writeValue(currentName, false);
    }

    // Attribute i of the current element, when its path is mapped to a column.
    protected void writeValue(String key, int i) throws RecordException {
        if (writer.isActive() && properties.containsKey(key)) {
            writer.writeText(key, properties.get(key), attributes.getValue(i));
        }
    }

    // The text of the current element, in its mapped column (or, with WriteElements, under its path); suppressElements: write nothing.
    protected void writeValue(String tagName, boolean suppressElements) throws RecordException {
        if (suppressElements || !writer.isActive()) {
            return;
        }
        String path = pathStack.toString();
        String value = emptyAsNull ? null : valueBuffer.toString();
        if (properties.containsKey(path)) {
            writer.writeText(path, properties.get(path), value);
        } else if (writeElements) {
            writer.writeText(path, value);
        }
    }

    protected void writeAttribute(String actualPath, String name, String text) throws RecordException {
        if (writeElements && writer.isActive() && !properties.containsKey(actualPath)) {
            writer.writeText(actualPath, text);
        }
    }

    // A value read at path (an attribute read as a child element when isAttribute), in its mapped column.
    protected void closeElement(String path, String name, String text, boolean isAttribute) throws RecordException {
        if (writer.isActive() && properties.containsKey(path)) {
            writer.writeText(path, properties.get(path), text);
        }
    }

    // The names of the open elements; toString gives the absolute path "/a/b".
    public static class ElementPath {
        private final List<String> names = new ArrayList<String>();

        public void push(String name) {
            names.add(name);
        }

        public void pop() {
            names.remove(names.size() - 1);
        }

        public String last() {
            return names.isEmpty() ? null : names.get(names.size() - 1);
        }

        public boolean isEmpty() {
            return names.isEmpty();
        }

        public int length() {
            return toString().length();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String name : names) {
                sb.append('/').append(name);
            }
            return sb.toString();
        }
    }

    // The attributes of the element just started.
    public static class ElementAttributes {
        private final List<String> names = new ArrayList<String>();
        private final List<String> values = new ArrayList<String>();

        void set(Attributes atts) {
            names.clear();
            values.clear();
            for (int i = 0; i < atts.getLength(); i++) {
                names.add(atts.getQName(i));
                values.add(atts.getValue(i));
            }
        }

        public int count() {
            return names.size();
        }

        public String getName(int i) {
            return names.get(i);
        }

        public String getValue(int i) {
            return values.get(i);
        }
    }

    // Writes the values of the row element at the row path into the op's output row, and commits the row when it ends.
    public static class RowWriter {
        private final RecordBuilder context;
        private final String path;
        private boolean active;

        public RowWriter(RecordBuilder context, String path) {
            this.context = context;
            this.path = path == null ? "" : path;
        }

        public boolean isActive() {
            return active;
        }

        public String getPath() {
            return path;
        }

        void start() {
            active = true;
        }

        void end() {
            context.addRow();
            active = false;
        }

        public void writeText(String xpath, String column, String value) throws RecordException {
            context.put(column, value);
        }

        // An unmapped value: its column is its path under the row element.
        public void writeText(String xpath, String value) throws RecordException {
            String column = xpath.startsWith(path + "/") ? xpath.substring(path.length() + 1) : xpath.substring(path.length());
            context.put(column, value);
        }
    }
}
