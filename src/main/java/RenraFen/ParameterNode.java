package RenraFen;

// A '?' parameter of a prepared statement, numbered from 0 in the order of the text
public class ParameterNode extends FilterNode {
    private final int index;
    private LiteralValue value;

    public ParameterNode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    // Sets the value given for this parameter, so that rules can treat it as a constant.
    public void bind(Object value) {
        this.value = new LiteralValue(value instanceof Number ? ResultType.NUMBER : ResultType.STRING, value == null ? null : String.valueOf(value));
    }

    // The bound value; null before binding.
    @Override
    public LiteralValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "?";
    }
}
