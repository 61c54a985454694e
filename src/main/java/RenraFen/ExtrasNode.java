package RenraFen;

// The selected item "*": every column of the table.
public class ExtrasNode extends AttributeNode {
    public ExtrasNode() {
        super("*");
    }
}
