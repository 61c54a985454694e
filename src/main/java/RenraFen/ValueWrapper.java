package RenraFen;

// A parenthesised expression kept as a node (with the alias and qualifier given to the group)
public class ValueWrapper extends FilterNode {
    private final FilterNode inner;
    private final String qualifier;

    public ValueWrapper(FilterNode inner, String qualifier) {
        this.inner = inner;
        this.qualifier = qualifier;
    }

    public FilterNode getInner() {
        return inner;
    }

    public FilterNode getExpression() {
        return inner;
    }

    // True when the group was given an alias of its own.
    public boolean isWrapped() {
        return alias != null;
    }

    public boolean hasQualifier() {
        return qualifier != null;
    }

    public String getQualifier() {
        return qualifier;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(inner);
        return list;
    }

    @Override
    public String toString() {
        return "(" + inner + ")";
    }
}
