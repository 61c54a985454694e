package RenraFen;

// The connection under a running op: its provider (ConnectionHolder) and the writer of the op's result rows.
public class OpConnection {
    private final RecordBuilder builder;

    public OpConnection(RecordBuilder builder) {
        this.builder = builder;
    }

    public ConnectionHolder getHolder() {
        return builder.getConnectionHolder();
    }

    public OpConnection getResultWriter() {
        return this;
    }

    // Adds a result row to the op's output.
    public void write(Record row) throws RecordException {
        builder.getOutput().copyFrom(row);
        builder.commitRow();
    }

    // the rows of aggregate inputs, kept open by name until closed
    private final java.util.Hashtable<String, Record[]> openRows = new java.util.Hashtable<String, Record[]>();

    public Record[] getRows(String aggregate) throws RecordException {
        if (!openRows.containsKey(aggregate)) {
            openRows.put(aggregate, DataQuery.open(this, aggregate, "", "", false, true).getRows());
        }
        return openRows.get(aggregate);
    }

    public void closeRows(String aggregate) {
        openRows.remove(aggregate);
    }

    // removes a temporary (#TEMP) table of the connection
    public void dropTable(String table) {
        getHolder().dropTable(table);
    }
}
