package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Reads an XML response into rows: each element at a row path becomes a row of its flattened children
// (names lower-cased, joined by '_', repeated elements numbered), plus the values at the named paths (cookies).
public class RequestClient {
    private final RecordBuilder context;
    private boolean parseResponse;
    private boolean ignoreNamespaces;
    private boolean collectValues;
    private int mode;
    private String contentType;
    private ArrayList<String> allowedFields = new ArrayList<String>();
    private ArrayList<String> rowPaths = new ArrayList<String>();
    private Hashtable cookies = new Hashtable();
    private final Hashtable<String, Vector<String>> results = new Hashtable<String, Vector<String>>();
    private Element document;

    public RequestClient(RecordBuilder context) {
        this.context = context;
    }

    public void setParseResponse(boolean parse) {
        parseResponse = parse;
    }

    public void setIgnoreNamespaces(boolean ignore) {
        ignoreNamespaces = ignore;
    }

    public void setCollectValues(boolean collect) {
        collectValues = collect;
    }

    // Paths whose elements are left out of the rows.
    public void setAllowedFields(ArrayList<String> fields) {
        allowedFields = fields;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    // The named paths (path -> value name) and the row paths.
    public void configure(Hashtable cookies, ArrayList<String> rowPaths, boolean parse) {
        this.cookies = cookies;
        this.rowPaths = rowPaths;
        parseResponse = parse;
    }

    // Parses the response; a SOAP fault or a text that is no XML is an error.
    public void parse(String text) throws RecordException {
        if (!parseResponse) {
            return;
        }
        try {
            document = XmlParserBase.parseDocument(text, true).getDocumentElement();
        } catch (Exception ex) {
            throw DataSourceErrorFactory.fromMessage("The response is not XML" + (contentType == null ? "" : " (" + contentType + ")") + ": " + text);
        }
        Element fault = find(document, "Fault");
        if (fault != null) {
            Element message = find(fault, "faultstring");
            throw DataSourceErrorFactory.fromMessage(message != null ? message.getTextContent().trim() : fault.getTextContent().trim());
        }
    }

    // Collects the named values and hands each row to the context's row handler, else adds it to the context's rows.
    public void finish() throws RecordException {
        if (document == null) {
            return;
        }
        Record named = Records.create();
        for (Object key : cookies.keySet()) {
            Vector<String> values = new Vector<String>();
            collect(document, steps((String) key), 1, values);
            if (!values.isEmpty()) {
                results.put((String) cookies.get(key), values);
                named.put((String) cookies.get(key), values.get(0));
            }
        }
        // a Retrieve the API refused answers no rows and says why in its OverallStatus (neither OK nor MoreDataAvailable)
        String status = named.get("OverallStatus");
        if (status != null && !status.equalsIgnoreCase("OK") && !status.equalsIgnoreCase("MoreDataAvailable")) {
            throw DataSourceErrorFactory.fromMessage(status);
        }
        for (String path : rowPaths) {
            Vector<Element> rows = new Vector<Element>();
            elements(document, steps(path), 1, rows);
            for (Element element : rows) {
                Record row = context.getOutput();
                row.copyFrom(named);
                flatten(element, "", row);
                if (context.getRowHandler() != null) {
                    context.getRowHandler().handleRow(row);
                } else {
                    context.addRow();
                }
            }
        }
    }

    public Hashtable getResults() {
        return results;
    }

    private String[] steps(String path) {
        String[] steps = path.substring(1).split("/");
        for (int i = 0; i < steps.length; i++) {
            steps[i] = ignoreNamespaces ? steps[i].substring(steps[i].indexOf(':') + 1) : steps[i];
        }
        return steps;
    }

    private String nameOf(Node node) {
        return ignoreNamespaces && node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private void elements(Element element, String[] steps, int index, Vector<Element> found) {
        if (index == 1 && !nameOf(element).equals(steps[0])) {
            return;
        }
        if (index == steps.length) {
            found.add(element);
            return;
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && nameOf(n).equals(steps[index])) {
                elements((Element) n, steps, index + 1, found);
            }
        }
    }

    private void collect(Element element, String[] steps, int index, Vector<String> values) {
        Vector<Element> found = new Vector<Element>();
        elements(element, steps, index, found);
        for (Element e : found) {
            values.add(e.getTextContent().trim());
        }
    }

    private Element find(Element element, String name) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (nameOf(n).equals(name)) {
                    return (Element) n;
                }
                Element inner = find((Element) n, name);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    // Child elements as name=value, a nested element's name joined to its parent's by '_', repeated names numbered from 1.
    private void flatten(Element element, String prefix, Record row) throws RecordException {
        Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String name = nameOf(n).toLowerCase();
                counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
            }
        }
        Hashtable<String, Integer> seen = new Hashtable<String, Integer>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            String name = nameOf(n).toLowerCase();
            int index = seen.containsKey(name) ? seen.get(name) + 1 : 1;
            seen.put(name, index);
            String key = prefix + name + (counts.get(name) > 1 ? "_" + index : "");
            boolean leaf = true;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                leaf &= !(c instanceof Element);
            }
            if (leaf) {
                row.put(key, n.getTextContent());
            } else {
                flatten((Element) n, key + "_", row);
            }
        }
    }
}
