package RenraFen;

// A statement's result as a cursor: its rows (read forward, 0-based values) or its update count
public interface ResultCursor {
    boolean next() throws Exception;

    boolean previous() throws Exception;

    boolean moveTo(int row) throws Exception;

    void close() throws Exception;

    ColumnInfo[] getColumns() throws Exception;

    Object getValue(int index) throws Exception;

    Object getValueAs(int index, int sqlType) throws Exception;

    int getRowCount();

    int getUpdateCount() throws Exception;

    void setListener(CursorListener listener);
}
