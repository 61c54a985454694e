package RenraFen;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;

// The rows of one statement of a batch (its JDBC result set) as a query result cursor; forward only
public class StatementResultCursor extends QueryResultCursor implements ResultCursor {
    private final ResultSet resultSet;
    private CursorListener listener;
    private int read;

    public StatementResultCursor(String name, ResultSet resultSet) {
        super(name, new Item[0]);
        this.resultSet = resultSet;
    }

    public ResultSet getRows() {
        return resultSet;
    }

    @Override
    public boolean next() throws Exception {
        if (!resultSet.next()) {
            return false;
        }
        read++;
        if (listener != null) {
            listener.onRow(read);
        }
        return true;
    }

    public boolean previous() throws Exception {
        throw new SQLFeatureNotSupportedException("The result is forward only.");
    }

    public boolean moveTo(int row) throws Exception {
        throw new SQLFeatureNotSupportedException("The result is forward only.");
    }

    @Override
    public void close() {
        super.close();
        try {
            resultSet.close();
        } catch (Exception ignore) {
        }
    }

    public ColumnInfo[] getColumns() throws Exception {
        ResultSetMetaData meta = resultSet.getMetaData();
        ColumnInfo[] columns = new ColumnInfo[meta.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ColumnInfo(meta.getColumnName(i + 1), meta.getColumnLabel(i + 1));
        }
        return columns;
    }

    public Object getValue(int index) throws Exception {
        return resultSet.getObject(index + 1);
    }

    // The value read as the java.sql.Types type.
    public Object getValueAs(int index, int sqlType) throws Exception {
        switch (sqlType) {
            case Types.INTEGER:
                return resultSet.getInt(index + 1);
            case Types.BIGINT:
                return resultSet.getLong(index + 1);
            case Types.DOUBLE:
                return resultSet.getDouble(index + 1);
            case Types.BOOLEAN:
                return resultSet.getBoolean(index + 1);
            case Types.TIMESTAMP:
                return resultSet.getTimestamp(index + 1);
            default:
                return resultSet.getString(index + 1);
        }
    }

    // The rows read so far.
    @Override
    public int getRowCount() {
        return read;
    }

    public int getUpdateCount() {
        return -1;
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }
}
