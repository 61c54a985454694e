package RenraFen;

// The parenthesised value list of an IN predicate
public class ValueList extends FilterNode {
    private final FilterNode[] values;

    public ValueList(FilterNode[] values) {
        this.values = values;
    }

    public FilterNode[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? ", " : "").append(values[i]);
        }
        return sb.append(')').toString();
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        for (FilterNode value : values) {
            list.add(value);
        }
        return list;
    }
}
