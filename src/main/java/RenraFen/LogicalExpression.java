package RenraFen;

// Two predicates joined by AND or OR
public class LogicalExpression extends QueryExpression {
    private final QueryExpression left;
    private final LogicalOperator operator;
    private final QueryExpression right;

    public LogicalExpression(QueryExpression left, LogicalOperator operator, QueryExpression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public QueryExpression getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public QueryExpression getRight() {
        return right;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(left);
        list.add(right);
        return list;
    }

    @Override
    public String toString() {
        return "(" + left + " " + operator + " " + right + ")";
    }

    // the operands under the request builders' names
    public QueryExpression getLeftOperand() {
        return getLeft();
    }

    public QueryExpression getRightOperand() {
        return getRight();
    }
}
