package RenraFen;

// A select-list expression given an alias by a rewrite: an aggregate of a literal that AggregateRewriter replaced by the literal
public class AliasedExpression extends FilterNode {
    private final FilterNode expression;

    public AliasedExpression(String alias, FilterNode expression) {
        this.alias = alias;
        this.expression = expression;
    }

    public FilterNode getExpression() {
        return expression;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(expression);
        return list;
    }

    @Override
    public String toString() {
        return expression.toString();
    }
}
