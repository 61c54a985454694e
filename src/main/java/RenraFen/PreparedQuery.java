package RenraFen;

// A prepared statement of a catalog: the command to run, whether it is a query, its result columns and parameters
final class PreparedQuery {
    private final boolean query;
    private Object statement;
    private Item[] resultColumns;
    private QueryParameter[] parameters;

    public PreparedQuery(boolean query) {
        this.query = query;
    }

    public Object getStatement() {
        return statement;
    }

    public void setStatement(Object statement) {
        this.statement = statement;
    }

    public void setResultColumns(Item[] resultColumns) {
        this.resultColumns = resultColumns;
    }

    public void setParameters(QueryParameter[] parameters) {
        this.parameters = parameters;
    }
}
