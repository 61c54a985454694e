package RenraFen;

// The result of a command statement: the rows (and their typed columns) or the count of rows changed
final class ResultReader {
    private ResultTable table;

    public ResultReader(ResultTable table) {
        this.table = table;
    }

    public ResultTable getTable() {
        return table;
    }

    public int getUpdateCount() {
        return table.getUpdateCount();
    }

    // The columns, each typed from its values.
    public RowSource getMetadata() {
        return new TableRows(table);
    }

    public void close() {
        table = new ResultTable(table.getUpdateCount());
    }
}
