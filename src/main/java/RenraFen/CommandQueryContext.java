package RenraFen;

// What a command statement runs: its parsed statement (null for a stored procedure)
final class CommandQueryContext {
    private final SqlStatement query;

    public CommandQueryContext(SqlStatement query) {
        this.query = query;
    }

    public SqlStatement getQuery() {
        return query;
    }
}
