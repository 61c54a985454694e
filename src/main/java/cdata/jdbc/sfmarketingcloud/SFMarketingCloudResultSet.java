package cdata.jdbc.sfmarketingcloud;

import RenraFen.ColumnInfo;
import RenraFen.Record;
import RenraFen.RecordException;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

// A forward-only, read-only result set over rows held in memory (from the RSB scripts or the metadata listings).
public class SFMarketingCloudResultSet implements ResultSet {
    private final Statement statement;
    private final ColumnInfo[] columns;
    private final List<Object[]> rows;
    private int row = -1;
    private boolean closed;
    private boolean wasNull;
    private int fetchSize;

    public SFMarketingCloudResultSet(Statement statement, ColumnInfo[] columns, List<Object[]> rows) {
        this.statement = statement;
        this.columns = columns;
        this.rows = rows;
    }

    // The rows of Records, one value per column by name (case-insensitive), at most maxRows of them when maxRows > 0.
    public static SFMarketingCloudResultSet fromRecords(Statement statement, ColumnInfo[] columns, Vector<Record> records, int maxRows) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            for (Record record : records) {
                if (maxRows > 0 && rows.size() >= maxRows) {
                    break;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = record.get(columns[i].getName());
                }
                rows.add(values);
            }
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return new SFMarketingCloudResultSet(statement, columns, rows);
    }

    // A column for a result set built here: its name and xs:type.
    public static ColumnInfo column(String name, String type) {
        ColumnInfo column = new ColumnInfo(name, name);
        column.setProperty("xs:type", type);
        return column;
    }

    ColumnInfo[] getColumns() {
        return columns;
    }

    // The values of a row by position (0-based), whatever the cursor; used for a procedure's output parameters.
    Object[] getRowValues(int index) {
        return rows.get(index);
    }

    int getRowCount() {
        return rows.size();
    }

    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("The result set is closed.");
        }
    }

    private Object value(int columnIndex) throws SQLException {
        checkOpen();
        if (row < 0 || row >= rows.size()) {
            throw new SQLException("The result set is not on a row.");
        }
        if (columnIndex < 1 || columnIndex > columns.length) {
            throw new SQLException("The column index " + columnIndex + " is out of range (1 to " + columns.length + ").");
        }
        Object value = rows.get(row)[columnIndex - 1];
        if (value instanceof String && ((String) value).isEmpty() && columns[columnIndex - 1].getDataType() != Types.VARCHAR) {
            value = null;
        }
        wasNull = value == null;
        return value;
    }

    public boolean next() throws SQLException {
        checkOpen();
        if (row < rows.size()) {
            row++;
        }
        return row < rows.size();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean wasNull() {
        return wasNull;
    }

    public int findColumn(String columnLabel) throws SQLException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        throw new SQLException("The column " + columnLabel + " is not in the result set.");
    }

    public String getString(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && (value.toString().equalsIgnoreCase("true") || value.toString().equals("1"));
    }

    private BigDecimal number(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new SQLException("The value '" + value + "' of column " + columns[columnIndex - 1].getName() + " is not a number.");
        }
    }

    public byte getByte(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.byteValue();
    }

    public short getShort(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.shortValue();
    }

    public int getInt(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.intValue();
    }

    public long getLong(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.longValue();
    }

    public float getFloat(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.floatValue();
    }

    public double getDouble(int columnIndex) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? 0 : n.doubleValue();
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return number(columnIndex);
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal n = number(columnIndex);
        return n == null ? null : n.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        String s = getString(columnIndex);
        return s == null ? null : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    // Date-times are read as ISO text ("2024-01-31T10:00:00.000Z", "2024-01-31 10:00:00", "2024-01-31").
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null || value instanceof Timestamp) {
            return (Timestamp) value;
        }
        String s = value.toString().trim();
        try {
            if (s.length() == 10) {
                return new Timestamp(Date.valueOf(s).getTime());
            }
            if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:\\d\\d$")) {
                return Timestamp.from(java.time.OffsetDateTime.parse(s).toInstant());
            }
            return Timestamp.valueOf(s.replace('T', ' '));
        } catch (RuntimeException e) {
            throw new SQLException("The value '" + s + "' of column " + columns[columnIndex - 1].getName() + " is not a date-time.");
        }
    }

    public Date getDate(int columnIndex) throws SQLException {
        Timestamp t = getTimestamp(columnIndex);
        return t == null ? null : new Date(t.getTime());
    }

    public Time getTime(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null) {
            return null;
        }
        String s = value.toString().trim();
        if (s.length() == 8) {
            return Time.valueOf(s);
        }
        return new Time(getTimestamp(columnIndex).getTime());
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return getDate(columnIndex);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return getTime(columnIndex);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return getTimestamp(columnIndex);
    }

    // The value as the Java type of the column's SQL type.
    public Object getObject(int columnIndex) throws SQLException {
        Object value = value(columnIndex);
        if (value == null || !(value instanceof String)) {
            return value;
        }
        switch (columns[columnIndex - 1].getDataType()) {
            case Types.INTEGER: return getInt(columnIndex);
            case Types.BIGINT: return getLong(columnIndex);
            case Types.BOOLEAN: return getBoolean(columnIndex);
            case Types.DOUBLE: return getDouble(columnIndex);
            case Types.DECIMAL: return getBigDecimal(columnIndex);
            case Types.TIMESTAMP: return getTimestamp(columnIndex);
            case Types.DATE: return getDate(columnIndex);
            case Types.TIME: return getTime(columnIndex);
            default: return value;
        }
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        Object value;
        if (type == String.class) {
            value = getString(columnIndex);
        } else if (type == Integer.class) {
            value = getInt(columnIndex);
        } else if (type == Long.class) {
            value = getLong(columnIndex);
        } else if (type == Boolean.class) {
            value = getBoolean(columnIndex);
        } else if (type == Double.class) {
            value = getDouble(columnIndex);
        } else if (type == BigDecimal.class) {
            value = getBigDecimal(columnIndex);
        } else if (type == Timestamp.class) {
            value = getTimestamp(columnIndex);
        } else if (type == Date.class) {
            value = getDate(columnIndex);
        } else if (type == Time.class) {
            value = getTime(columnIndex);
        } else {
            value = getObject(columnIndex);
        }
        return wasNull ? null : type.cast(value);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        String s = getString(columnIndex);
        return s == null ? null : new StringReader(s);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        byte[] b = getBytes(columnIndex);
        return b == null ? null : new java.io.ByteArrayInputStream(b);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        return getAsciiStream(columnIndex);
    }

    public String getNString(int columnIndex) throws SQLException {
        return getString(columnIndex);
    }

    public String getString(String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    public byte getByte(String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    public short getShort(String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return getBigDecimal(findColumn(columnLabel), scale);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Time getTime(String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return getObject(findColumn(columnLabel), type);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return getCharacterStream(findColumn(columnLabel));
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return getAsciiStream(findColumn(columnLabel));
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return getBinaryStream(findColumn(columnLabel));
    }

    public String getNString(String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        return new SFMarketingCloudResultSetMetaData(columns);
    }

    public Statement getStatement() {
        return statement;
    }

    public SQLWarning getWarnings() {
        return null;
    }

    public void clearWarnings() {
    }

    public String getCursorName() throws SQLException {
        throw new SQLFeatureNotSupportedException("Named cursors are not supported.");
    }

    public boolean isBeforeFirst() throws SQLException {
        checkOpen();
        return row < 0 && !rows.isEmpty();
    }

    public boolean isAfterLast() throws SQLException {
        checkOpen();
        return row >= rows.size() && !rows.isEmpty();
    }

    public boolean isFirst() throws SQLException {
        checkOpen();
        return row == 0 && !rows.isEmpty();
    }

    public boolean isLast() throws SQLException {
        checkOpen();
        return row == rows.size() - 1 && !rows.isEmpty();
    }

    public int getRow() throws SQLException {
        checkOpen();
        return row >= 0 && row < rows.size() ? row + 1 : 0;
    }

    public void setFetchDirection(int direction) throws SQLException {
        if (direction != FETCH_FORWARD) {
            throw new SQLFeatureNotSupportedException("Only forward fetching is supported.");
        }
    }

    public int getFetchDirection() {
        return FETCH_FORWARD;
    }

    public void setFetchSize(int rows) {
        fetchSize = rows;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public int getType() {
        return TYPE_FORWARD_ONLY;
    }

    public int getConcurrency() {
        return CONCUR_READ_ONLY;
    }

    public int getHoldability() {
        return CLOSE_CURSORS_AT_COMMIT;
    }

    public boolean rowUpdated() {
        return false;
    }

    public boolean rowInserted() {
        return false;
    }

    public boolean rowDeleted() {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("The result set does not wrap " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }

    // --- not supported: scrolling, updating, LOBs and other types ---
    public boolean absolute(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("absolute is not supported.");
    }

    public void afterLast() throws SQLException {
        throw new SQLFeatureNotSupportedException("afterLast is not supported.");
    }

    public void beforeFirst() throws SQLException {
        throw new SQLFeatureNotSupportedException("beforeFirst is not supported.");
    }

    public void cancelRowUpdates() throws SQLException {
        throw new SQLFeatureNotSupportedException("cancelRowUpdates is not supported.");
    }

    public void deleteRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("deleteRow is not supported.");
    }

    public boolean first() throws SQLException {
        throw new SQLFeatureNotSupportedException("first is not supported.");
    }

    public java.sql.Array getArray(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getArray is not supported.");
    }

    public java.sql.Array getArray(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getArray is not supported.");
    }

    public java.sql.Blob getBlob(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBlob is not supported.");
    }

    public java.sql.Blob getBlob(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBlob is not supported.");
    }

    public java.sql.Clob getClob(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClob is not supported.");
    }

    public java.sql.Clob getClob(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClob is not supported.");
    }

    public java.io.Reader getNCharacterStream(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNCharacterStream is not supported.");
    }

    public java.io.Reader getNCharacterStream(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNCharacterStream is not supported.");
    }

    public java.sql.NClob getNClob(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNClob is not supported.");
    }

    public java.sql.NClob getNClob(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNClob is not supported.");
    }

    public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getObject is not supported.");
    }

    public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getObject is not supported.");
    }

    public java.sql.Ref getRef(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRef is not supported.");
    }

    public java.sql.Ref getRef(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRef is not supported.");
    }

    public java.sql.RowId getRowId(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRowId is not supported.");
    }

    public java.sql.RowId getRowId(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getRowId is not supported.");
    }

    public java.sql.SQLXML getSQLXML(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getSQLXML is not supported.");
    }

    public java.sql.SQLXML getSQLXML(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getSQLXML is not supported.");
    }

    public java.net.URL getURL(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getURL is not supported.");
    }

    public java.net.URL getURL(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getURL is not supported.");
    }

    public java.io.InputStream getUnicodeStream(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getUnicodeStream is not supported.");
    }

    public java.io.InputStream getUnicodeStream(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getUnicodeStream is not supported.");
    }

    public void insertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("insertRow is not supported.");
    }

    public boolean last() throws SQLException {
        throw new SQLFeatureNotSupportedException("last is not supported.");
    }

    public void moveToCurrentRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("moveToCurrentRow is not supported.");
    }

    public void moveToInsertRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("moveToInsertRow is not supported.");
    }

    public boolean previous() throws SQLException {
        throw new SQLFeatureNotSupportedException("previous is not supported.");
    }

    public void refreshRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("refreshRow is not supported.");
    }

    public boolean relative(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("relative is not supported.");
    }

    public void updateArray(String p0, java.sql.Array p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateArray is not supported.");
    }

    public void updateArray(int p0, java.sql.Array p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateArray is not supported.");
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateAsciiStream is not supported.");
    }

    public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBigDecimal is not supported.");
    }

    public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBigDecimal is not supported.");
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBinaryStream is not supported.");
    }

    public void updateBlob(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBlob(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBlob(String p0, java.sql.Blob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBlob(int p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBlob(int p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBlob(int p0, java.sql.Blob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBlob is not supported.");
    }

    public void updateBoolean(String p0, boolean p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBoolean is not supported.");
    }

    public void updateBoolean(int p0, boolean p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBoolean is not supported.");
    }

    public void updateByte(String p0, byte p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateByte is not supported.");
    }

    public void updateByte(int p0, byte p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateByte is not supported.");
    }

    public void updateBytes(String p0, byte[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBytes is not supported.");
    }

    public void updateBytes(int p0, byte[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateBytes is not supported.");
    }

    public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateCharacterStream(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateCharacterStream(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateCharacterStream is not supported.");
    }

    public void updateClob(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateClob(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateClob(String p0, java.sql.Clob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateClob(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateClob(int p0, java.sql.Clob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateClob is not supported.");
    }

    public void updateDate(String p0, java.sql.Date p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateDate is not supported.");
    }

    public void updateDate(int p0, java.sql.Date p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateDate is not supported.");
    }

    public void updateDouble(String p0, double p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateDouble is not supported.");
    }

    public void updateDouble(int p0, double p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateDouble is not supported.");
    }

    public void updateFloat(String p0, float p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateFloat is not supported.");
    }

    public void updateFloat(int p0, float p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateFloat is not supported.");
    }

    public void updateInt(String p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateInt is not supported.");
    }

    public void updateInt(int p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateInt is not supported.");
    }

    public void updateLong(String p0, long p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateLong is not supported.");
    }

    public void updateLong(int p0, long p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateLong is not supported.");
    }

    public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream is not supported.");
    }

    public void updateNCharacterStream(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream is not supported.");
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream is not supported.");
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNCharacterStream is not supported.");
    }

    public void updateNClob(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNClob(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNClob(String p0, java.sql.NClob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNClob(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNClob(int p0, java.sql.NClob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNClob is not supported.");
    }

    public void updateNString(String p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNString is not supported.");
    }

    public void updateNString(int p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNString is not supported.");
    }

    public void updateNull(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNull is not supported.");
    }

    public void updateNull(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateNull is not supported.");
    }

    public void updateObject(String p0, Object p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateObject is not supported.");
    }

    public void updateObject(String p0, Object p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateObject is not supported.");
    }

    public void updateObject(int p0, Object p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateObject is not supported.");
    }

    public void updateObject(int p0, Object p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateObject is not supported.");
    }

    public void updateRef(String p0, java.sql.Ref p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateRef is not supported.");
    }

    public void updateRef(int p0, java.sql.Ref p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateRef is not supported.");
    }

    public void updateRow() throws SQLException {
        throw new SQLFeatureNotSupportedException("updateRow is not supported.");
    }

    public void updateRowId(String p0, java.sql.RowId p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateRowId is not supported.");
    }

    public void updateRowId(int p0, java.sql.RowId p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateRowId is not supported.");
    }

    public void updateSQLXML(String p0, java.sql.SQLXML p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateSQLXML is not supported.");
    }

    public void updateSQLXML(int p0, java.sql.SQLXML p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateSQLXML is not supported.");
    }

    public void updateShort(String p0, short p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateShort is not supported.");
    }

    public void updateShort(int p0, short p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateShort is not supported.");
    }

    public void updateString(String p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateString is not supported.");
    }

    public void updateString(int p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateString is not supported.");
    }

    public void updateTime(String p0, java.sql.Time p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateTime is not supported.");
    }

    public void updateTime(int p0, java.sql.Time p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateTime is not supported.");
    }

    public void updateTimestamp(String p0, java.sql.Timestamp p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateTimestamp is not supported.");
    }

    public void updateTimestamp(int p0, java.sql.Timestamp p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("updateTimestamp is not supported.");
    }
}
