package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Reads the values at chosen paths (/a/b/c, local names) of an XML text; each path may occur several times (rows).
public class XmlValueReader {
    private final List<String> paths = new ArrayList<String>();
    private final Hashtable<String, List<String>> values = new Hashtable<String, List<String>>();

    public void addPath(String path) {
        paths.add(path);
    }

    // False when the text is no XML.
    public boolean load(String xml) {
        Element root;
        try {
            root = XmlParserBase.parseDocument(xml, true).getDocumentElement();
        } catch (Exception e) {
            return false;
        }
        for (String path : paths) {
            List<String> found = new ArrayList<String>();
            String[] steps = path.substring(1).split("/");
            if (steps[0].equals(root.getLocalName())) {
                collect(root, steps, 1, found);
            }
            values.put(path, found);
        }
        return true;
    }

    private void collect(Element element, String[] steps, int index, List<String> found) {
        if (index == steps.length) {
            found.add(element.getTextContent().trim());
            return;
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && steps[index].equals(n.getLocalName())) {
                collect((Element) n, steps, index + 1, found);
            }
        }
    }

    // The value of the path in the row-th occurrence, or null.
    public String getValue(String path, int row) {
        List<String> found = values.get(path);
        return found == null || row < 0 || row >= found.size() ? null : found.get(row);
    }
}
