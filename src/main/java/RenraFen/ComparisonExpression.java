package RenraFen;

// A comparison predicate: left op right (IN takes a ValueList or subquery, LIKE an optional ESCAPE)
public class ComparisonExpression extends QueryExpression {
    private final FilterNode left;
    private final ComparisonOperator operator;
    private final String quantifier;
    private final FilterNode right;
    private final FilterNode escape;

    public ComparisonExpression(FilterNode left, ComparisonOperator operator, FilterNode right) {
        this(left, operator, null, right, null);
    }

    public ComparisonExpression(FilterNode left, ComparisonOperator operator, String quantifier, FilterNode right, FilterNode escape) {
        this.left = left;
        this.operator = operator;
        this.quantifier = quantifier;
        this.right = right;
        this.escape = escape;
    }

    public FilterNode getLeft() {
        return left;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public ComparisonOperator getComparisonOperator() {
        return operator;
    }

    public FilterNode getLeftExpression() {
        return left;
    }

    public FilterNode getRightExpression() {
        return right;
    }

    // The value compared with a column: the right side, or the left one when the column is on the right.
    public FilterNode getValueExpression() {
        return right instanceof ColumnReference && !(left instanceof ColumnReference) ? left : right;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public FilterNode getRight() {
        return right;
    }

    public FilterNode getEscape() {
        return escape;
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
        return left + " " + operator + " " + right;
    }

    // the name of the function on the left side (e.g. CONTAINS), or null
    public String getFunctionName() {
        return getLeftExpression() instanceof FunctionCall ? ((FunctionCall) getLeftExpression()).getName() : null;
    }

    // The operator as SQL writes it (=, !=, <, <=, >, >=, IN, LIKE, IS, IS NOT, ...).
    public String getOperatorText() {
        switch (operator) {
            case EQUAL: return "=";
            case NOT_EQUAL: return "!=";
            case SMALLER: return "<";
            case SMALLER_EQUAL: return "<=";
            case BIGGER: return ">";
            case BIGGER_EQUAL: return ">=";
            default: return operator.name().replace('_', ' ');
        }
    }

    // The column compared (the left side) and its name.
    public FilterNode getColumn() {
        return getLeft();
    }

    public String getName() {
        return getLeft() instanceof ColumnReference ? ((ColumnReference) getLeft()).getName() : null;
    }
}
