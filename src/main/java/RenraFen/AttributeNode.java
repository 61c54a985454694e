package RenraFen;

// A selected item that is a column of the table.
public class AttributeNode extends Node {
    public AttributeNode(String name) {
        super(name);
    }
}
