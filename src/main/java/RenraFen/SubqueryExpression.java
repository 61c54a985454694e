package RenraFen;

// A parenthesised query used as a value, an IN list or under EXISTS
public class SubqueryExpression extends FilterNode {
    private QueryStatement query;

    public SubqueryExpression(QueryStatement query) {
        this.query = query;
    }

    public QueryStatement getQuery() {
        return query;
    }

    public void setQuery(QueryStatement query) {
        this.query = query;
    }

    @Override
    public String toString() {
        return "(" + (query.getSqlText() != null ? query.getSqlText() : "SELECT ...") + ")";
    }

    @Override
    public NodeList<QueryNode> getChildren() {
        NodeList<QueryNode> list = new NodeList<QueryNode>();
        list.add(query);
        return list;
    }
}
