package RenraFen;

// Base of every node of the parsed SQL query tree (statements, expressions)
public abstract class QueryNode implements Cloneable {
    protected SqlParserBase parser;
    private String sqlText;

    public QueryNode(SqlParserBase parser) {
        this.parser = parser;
    }

    public SqlParserBase getParser() {
        return parser;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    // The direct child nodes; subclasses add theirs.
    public NodeList<QueryNode> getChildren() {
        return new NodeList<QueryNode>();
    }

    // The names this node brings into scope (FROM tables); none by default.
    public NodeList<ContextItem> getContextItems() {
        return new NodeList<ContextItem>();
    }

    public NodeList<CommonTableExpression> getCommonTableExpressions() {
        return null;
    }

    public TableRef getTable() {
        return null;
    }

    public void setTable(TableRef table) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no table.");
    }

    public void accept(Visitor visitor) throws Exception {
        visitor.visit(this);
        for (QueryNode child : getChildren()) {
            if (child != null) {
                child.accept(visitor);
            }
        }
    }

    protected void copyFrom(QueryNode other) {
        this.parser = other.parser;
        this.sqlText = other.sqlText;
    }

    @Override
    public QueryNode clone() {
        try {
            return (QueryNode) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
