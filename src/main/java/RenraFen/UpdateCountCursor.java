package RenraFen;

import java.sql.SQLException;

// The result of a statement of a batch that gave an update count and no rows
public class UpdateCountCursor implements ResultCursor {
    private final int updateCount;
    private CursorListener listener;
    private boolean closed;

    public UpdateCountCursor(int updateCount) {
        this.updateCount = updateCount;
    }

    public boolean next() {
        return false;
    }

    public boolean previous() {
        return false;
    }

    public boolean moveTo(int row) {
        return false;
    }

    public void close() {
        closed = true;
    }

    public ColumnInfo[] getColumns() {
        return new ColumnInfo[0];
    }

    public Object getValue(int index) throws Exception {
        throw new SQLException("The statement gave an update count, no rows.");
    }

    public Object getValueAs(int index, int sqlType) throws Exception {
        return getValue(index);
    }

    public int getRowCount() {
        return 0;
    }

    public int getUpdateCount() {
        return closed ? -1 : updateCount;
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }
}
