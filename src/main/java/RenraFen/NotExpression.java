package RenraFen;

// NOT predicate
public class NotExpression extends QueryExpression {
    private final QueryExpression operand;

    public NotExpression(QueryExpression operand) {
        this.operand = operand;
    }

    public QueryExpression getOperand() {
        return operand;
    }

    public QueryExpression getInner() {
        return operand;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(operand);
        return list;
    }

    @Override
    public String toString() {
        return "NOT " + operand;
    }
}
