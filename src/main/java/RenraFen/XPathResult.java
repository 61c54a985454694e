package RenraFen;

import java.util.List;

// The nodes an XPathEngine path selected.
public class XPathResult {
    private List<JsonNode> nodes;

    XPathResult(List<JsonNode> nodes) {
        this.nodes = nodes;
    }

    public int getCount() {
        return nodes.size();
    }

    // the string value of the first node
    public String getStringValue() {
        return XPathEngine.stringValue(nodes.get(0));
    }
}
