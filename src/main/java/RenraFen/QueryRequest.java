package RenraFen;

// A SQL statement as a table source runs it (RsbTableSource.execute): the parsed command, its kind and its SELECT; getQuery and getCommand give the request itself.
public class QueryRequest {
    private final QueryNode node;

    public QueryRequest(QueryNode node) {
        this.node = node;
    }

    public QueryRequest getQuery() {
        return this;
    }

    public QueryRequest getCommand() {
        return this;
    }

    public QueryNode getNode() {
        return node;
    }

    // The statement when it is a plain SELECT, else null.
    public SelectStatement getSelect() {
        return node instanceof SelectStatement ? (SelectStatement) node : null;
    }

    public CommandType getCommandType() {
        return node instanceof UpsertStatement ? CommandType.UPSERT : node instanceof InsertStatement ? CommandType.INSERT
            : node instanceof UpdateStatement ? CommandType.UPDATE : node instanceof DeleteStatement ? CommandType.DELETE
            : node instanceof ExecStatement ? CommandType.EXECUTE : CommandType.SELECT;
    }

    // The query context of a session: the request itself.
    public QueryRequest getContext() {
        return this;
    }

    // The statement when it returns rows (SELECT or set operation), else null.
    public QueryStatement getStatement() {
        return node instanceof QueryStatement ? (QueryStatement) node : null;
    }
}
