package RenraFen;

// A set operation between two queries: UNION [ALL], INTERSECT, EXCEPT
public class CompositeQueryNode extends QueryStatement {
    private QueryStatement left;
    private QueryStatement right;
    private final String operator;
    private final boolean all;

    public CompositeQueryNode(SqlParserBase parser, QueryStatement left, String operator, boolean all, QueryStatement right) {
        super(parser);
        this.left = left;
        this.operator = operator;
        this.all = all;
        this.right = right;
    }

    public QueryStatement getLeft() {
        return left;
    }

    public QueryStatement getLeftQuery() {
        return left;
    }

    public QueryStatement getRight() {
        return right;
    }

    public QueryStatement getRightQuery() {
        return right;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isAll() {
        return all;
    }

    @Override
    public TableRef getFrom() {
        return left.getFrom();
    }

    @Override
    public NodeList<FilterNode> getGroupBy() {
        return new NodeList<FilterNode>();
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = super.getChildren();
        list.add(0, right);
        list.add(0, left);
        return list;
    }
}
