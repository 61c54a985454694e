package RenraFen;

import java.util.List;

// The rows an INFORMATION_SCHEMA table built for a session
final class RowCollection {
    private final MySqlSession session;
    private final List<Record> rows;
    private final ExecutionOptions options;

    public RowCollection(MySqlSession session, List<Record> rows, ExecutionOptions options) {
        this.session = session;
        this.rows = rows;
        this.options = options;
    }

    public List<Record> getRows() {
        return rows;
    }
}
