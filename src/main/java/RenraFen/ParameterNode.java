package RenraFen;

// A '?' parameter of a prepared statement, numbered from 0 in the order of the text
public class ParameterNode extends FilterNode {
    private final int index;

    public ParameterNode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "?";
    }
}
