package RenraFen;

// The connection under a running op: its provider (ConnectionHolder) and the writer of the op's result rows.
public class Connection2 {
    private final RecordBuilder builder;

    public Connection2(RecordBuilder builder) {
        this.builder = builder;
    }

    public ConnectionHolder getHolder() {
        return builder.getConnectionHolder();
    }

    public Connection2 getResultWriter() {
        return this;
    }

    // Adds a result row to the op's output.
    public void write(Record row) throws RecordException {
        builder.getOutput().copyFrom(row);
        builder.commitRow();
    }
}
