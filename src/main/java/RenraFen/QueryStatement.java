package RenraFen;

// Base of row-returning statements: a SELECT or a set operation (UNION, ...) with ORDER BY and LIMIT/OFFSET
public abstract class QueryStatement extends QueryNode {
    protected NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
    protected FilterNode limit;
    protected FilterNode offset;
    protected NodeList<CommonTableExpression> commonTableExpressions;

    public QueryStatement(SqlParserBase parser) {
        super(parser);
    }

    public abstract TableRef getFrom();

    public abstract NodeList<FilterNode> getGroupBy();

    public TableRef getTableRef() {
        return getFrom();
    }

    public QueryOptions getOptions() {
        return new QueryOptions(this);
    }

    public NodeList<OrderByItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(NodeList orderBy) {
        this.orderBy = orderBy == null ? new NodeList<OrderByItem>() : orderBy;
    }

    public FilterNode getLimit() {
        return limit;
    }

    public void setLimit(FilterNode limit) {
        this.limit = limit;
    }

    public FilterNode getOffset() {
        return offset;
    }

    public void setOffset(FilterNode offset) {
        this.offset = offset;
    }

    @Override
    public NodeList<CommonTableExpression> getCommonTableExpressions() {
        return commonTableExpressions;
    }

    public void setCommonTableExpressions(NodeList<CommonTableExpression> list) {
        this.commonTableExpressions = list;
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        for (OrderByItem item : orderBy) {
            list.add(item.getExpression());
        }
        return list;
    }

    // The name the statement's FROM table goes by in it: its alias, else its name (null without a FROM table).
    public String getTargetName() {
        TableRef from = getFrom();
        return from == null ? null : from.hasAlias() ? from.getAlias() : from.getName();
    }

    // A statement without a FROM table.
    public boolean isEmpty() {
        return getFrom() == null;
    }
}
