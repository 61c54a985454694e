package RenraFen;

// Makes the command statements of a driver connection: for a parsed statement, or (kind 4) for a stored procedure
final class StatementBuilder {
    public CommandStatement build(ConnectionHolder connection, SqlStatement query) {
        return createStatement(connection, query);
    }

    public CommandStatement createStatement(ConnectionHolder connection, SqlStatement query) {
        return new CommandStatement(connection, query, null);
    }

    public CommandStatement createCommand(ConnectionHolder connection, int kind, String procedure) {
        return new CommandStatement(connection, null, procedure);
    }
}
