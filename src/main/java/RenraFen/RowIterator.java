package RenraFen;

// Reads the rows of another op one by one into a context: the op runs at the first read, at most maxRows rows are given.
public class RowIterator {
    private final RecordBuilder owner;
    private final RequestHandler operation;
    private final Record params;
    private Record[] rows;
    private int position;
    private int maxRows = -1;

    public RowIterator(RecordBuilder owner, RequestHandler operation, Record params) {
        this.owner = owner;
        this.operation = operation;
        this.params = params;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    // Seconds the op's HTTP calls may take.
    public void setTimeout(int seconds) throws RecordException {
        params.put("Timeout", String.valueOf(seconds));
    }

    public boolean hasNext() throws RecordException {
        if (rows == null) {
            rows = owner.executeOperation(operation, params);
        }
        return position < rows.length && (maxRows < 0 || position < maxRows);
    }

    // Copies the next row into the context's output and commits it.
    public void readNext(RecordBuilder context) throws RecordException {
        context.getOutput().copyFrom(rows[position++]);
        context.commitRow();
    }
}
