package cdata.jdbc.sfmarketingcloud;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

// A statement with '?' parameters: the values go to StatementRunner with the SQL; batches go in groups of BatchSize sets.
public class SFMarketingCloudPreparedStatement extends SFMarketingCloudStatement implements PreparedStatement {
    protected final String sql;
    private final int parameterCount;
    private Object[] parameters;
    private final List<Object[]> batch = new ArrayList<Object[]>();

    public SFMarketingCloudPreparedStatement(SFMarketingCloudConnection connection, String sql) {
        super(connection);
        this.sql = sql;
        this.parameterCount = countMarks(sql);
        this.parameters = new Object[parameterCount];
    }

    // The '?' marks outside quoted text.
    private static int countMarks(String sql) {
        int count = 0;
        boolean quoted = false;
        for (char c : sql.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == '?' && !quoted) {
                count++;
            }
        }
        return count;
    }

    protected void set(int index, Object value) throws SQLException {
        checkOpen();
        if (index < 1 || index > parameterCount) {
            throw new SQLException("The parameter index " + index + " is out of range (1 to " + parameterCount + ").");
        }
        parameters[index - 1] = value;
    }

    public boolean execute() throws SQLException {
        return take(run(sql, Collections.singletonList(parameters.clone())));
    }

    public ResultSet executeQuery() throws SQLException {
        if (!execute()) {
            throw new SQLException("The statement did not give a result set.");
        }
        return getResultSet();
    }

    public int executeUpdate() throws SQLException {
        execute();
        return Math.max(0, getUpdateCount());
    }

    public long executeLargeUpdate() throws SQLException {
        return executeUpdate();
    }

    public void addBatch() throws SQLException {
        checkOpen();
        batch.add(parameters.clone());
    }

    public void clearBatch() throws SQLException {
        checkOpen();
        batch.clear();
    }

    // Sends the parameter sets in groups of BatchSize (all at once when 0); the update count of each set.
    public int[] executeBatch() throws SQLException {
        checkOpen();
        int[] counts = new int[batch.size()];
        int size = getBatchSize() == 0 ? Math.max(1, batch.size()) : getBatchSize();
        try {
            for (int start = 0; start < batch.size(); start += size) {
                List<Object[]> group = batch.subList(start, Math.min(batch.size(), start + size));
                int[] groupCounts = run(sql, new ArrayList<Object[]>(group)).updateCounts;
                System.arraycopy(groupCounts, 0, counts, start, groupCounts.length);
            }
        } finally {
            batch.clear();
        }
        return counts;
    }

    public void clearParameters() throws SQLException {
        checkOpen();
        parameters = new Object[parameterCount];
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        set(parameterIndex, null);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        set(parameterIndex, null);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        set(parameterIndex, x == null ? null : new String(x, java.nio.charset.StandardCharsets.UTF_8));
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        set(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        set(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        set(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        set(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        set(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        set(parameterIndex, x);
    }

    private static String read(Reader reader) throws SQLException {
        if (reader == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } catch (java.io.IOException e) {
            throw new SQLException("The parameter stream could not be read: " + e.getMessage(), e);
        }
        return text.toString();
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        set(parameterIndex, read(reader));
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        set(parameterIndex, read(reader));
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        set(parameterIndex, read(reader));
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        set(parameterIndex, read(value));
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        set(parameterIndex, read(value));
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        set(parameterIndex, x == null ? null : read(new java.io.InputStreamReader(x, java.nio.charset.StandardCharsets.US_ASCII)));
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        setAsciiStream(parameterIndex, x);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        ResultSet rs = getResultSet();
        return rs == null ? null : rs.getMetaData();
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException("Parameter metadata is not supported.");
    }

    // --- not supported: LOBs, binary streams and other types; SQL text given to the execute methods ---
    public void setArray(int p0, java.sql.Array p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setArray is not supported.");
    }

    public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBinaryStream(int p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBlob(int p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setBlob(int p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setBlob(int p0, java.sql.Blob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setClob(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setClob(int p0, java.sql.Clob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setNClob(int p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setNClob(int p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setNClob(int p0, java.sql.NClob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setRef(int p0, java.sql.Ref p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setRef is not supported.");
    }

    public void setRowId(int p0, java.sql.RowId p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setRowId is not supported.");
    }

    public void setSQLXML(int p0, java.sql.SQLXML p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setSQLXML is not supported.");
    }

    public void setURL(int p0, java.net.URL p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setURL is not supported.");
    }

    public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setUnicodeStream is not supported.");
    }

    public boolean execute(String sql) throws SQLException {
        throw new SQLException("A prepared statement runs its own SQL; call execute() without SQL text.");
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        throw new SQLException("A prepared statement runs its own SQL; call executeQuery() without SQL text.");
    }

    public int executeUpdate(String sql) throws SQLException {
        throw new SQLException("A prepared statement runs its own SQL; call executeUpdate() without SQL text.");
    }

    public void addBatch(String sql) throws SQLException {
        throw new SQLException("A prepared statement batches parameter sets; call addBatch() without SQL text.");
    }
}
