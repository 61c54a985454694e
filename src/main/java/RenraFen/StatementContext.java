package RenraFen;

// What a command statement runs: its parsed statement (null for a stored procedure)
final class StatementContext {
    private final SqlStatement query;

    public StatementContext(SqlStatement query) {
        this.query = query;
    }

    public SqlStatement getQuery() {
        return query;
    }
}
