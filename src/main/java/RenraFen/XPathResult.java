package RenraFen;

import java.util.List;

// The nodes an XPathEngine path selected.
public class XPathResult {
    private List<XPathEngine.Node> nodes;

    XPathResult(List<XPathEngine.Node> nodes) {
        this.nodes = nodes;
    }

    public int getCount() {
        return nodes.size();
    }

    // the string value of the first node
    public String getStringValue() {
        return nodes.get(0).stringValue();
    }
}
