package RenraFen;

import org.w3c.dom.Node;

// An element of a feed document (a JDK DOM node)
class TreeElement {
    private final Node node;

    TreeElement(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
