package RenraFen;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Node;

// An element of a JDK DOM document seen as a tree of child elements (text and other nodes are not counted)
class XmlTree {
    private final Node node;

    XmlTree(Node node) {
        this.node = node;
    }

    private List<Node> children() {
        List<Node> list = new ArrayList<Node>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                list.add(child);
            }
        }
        return list;
    }

    public String name() {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    public int childCount() {
        return children().size();
    }

    public XmlTree childAt(int index) {
        return new XmlTree(children().get(index));
    }

    public XmlTree findChild(String name) {
        for (Node child : children()) {
            if (new XmlTree(child).name().equals(name)) {
                return new XmlTree(child);
            }
        }
        return null;
    }

    public void append(Node child) {
        node.appendChild(child);
    }

    // inserts before the element child at index (at the end when index is the count)
    public void insert(Node child, int index) {
        List<Node> list = children();
        node.insertBefore(child, index < list.size() ? list.get(index) : null);
    }

    public void remove(Node child) {
        node.removeChild(child);
    }

    public void removeAt(int index) {
        node.removeChild(children().get(index));
    }

    public void removeChild(String name) {
        XmlTree child = findChild(name);
        if (child != null) {
            node.removeChild(child.node);
        }
    }
}
