package RenraFen;

// DATABASE(): the session's current database, or NULL when none is selected
final class DatabaseFunction extends ServerFunction {
    public DatabaseFunction(MySqlServer server) {
        super(server, "DATABASE", 12, 0, 0);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        return MySqlSession.current().getState().database;
    }
}
