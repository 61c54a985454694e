package RenraFen;

// A join link in a FROM chain: the joined table, its type and ON condition or USING columns
public class JoinClause {
    private final JoinType joinType;
    private final TableRef table;
    private final QueryExpression condition;
    private final NodeList<String> usingColumns;
    private final NodeList<String> hints;

    public JoinClause(JoinType joinType, TableRef table, QueryExpression condition, NodeList<String> usingColumns, NodeList<String> hints) {
        this.joinType = joinType;
        this.table = table;
        this.condition = condition;
        this.usingColumns = usingColumns;
        this.hints = hints;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public JoinType getType() {
        return joinType;
    }

    public TableRef getTable() {
        return table;
    }

    public TableRef getJoinedTable() {
        return table;
    }

    public QueryExpression getCondition() {
        return condition;
    }

    public QueryExpression getOnCondition() {
        return condition;
    }

    public NodeList<String> getUsingColumns() {
        return usingColumns;
    }

    public NodeList<String> getColumns() {
        return usingColumns;
    }

    public NodeList<String> getHints() {
        return hints;
    }

    public NodeList<String> getOptions() {
        return hints;
    }

    public NodeList<String> getJoinHint() {
        return hints;
    }
}
