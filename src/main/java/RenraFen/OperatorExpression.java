package RenraFen;

// An arithmetic or string operator between two expressions: + - * / % ||
public class OperatorExpression extends FilterNode {
    private final FilterNode left;
    private final String operator;
    private final FilterNode right;

    public OperatorExpression(FilterNode left, String operator, FilterNode right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public FilterNode getLeft() {
        return left;
    }

    public String getOperator() {
        return operator;
    }

    public FilterNode getRight() {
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
}
