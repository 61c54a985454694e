package cdata.jdbc.sfmarketingcloud;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// A procedure call ({call proc(?, ...)} or EXEC proc name=?, ...): inputs by position or by name; output parameters are
// the outputs of the first row the procedure gives (by name, or the k-th registered output index = the k-th output).
public class SFMarketingCloudCallableStatement extends SFMarketingCloudPreparedStatement implements CallableStatement {
    private final Hashtable<String, Object> named = new Hashtable<String, Object>();
    private final List<Integer> outIndexes = new ArrayList<Integer>();
    private SFMarketingCloudResultSet outputs;
    private boolean wasNull;

    public SFMarketingCloudCallableStatement(SFMarketingCloudConnection connection, String sql) {
        super(connection, sql);
    }

    public Map<String, Object> getNamedParameters() {
        return named;
    }

    protected boolean take(StatementRunner.Result result) {
        outputs = (SFMarketingCloudResultSet) result.resultSet;
        return super.take(result);
    }

    public void clearParameters() throws SQLException {
        super.clearParameters();
        named.clear();
    }

    private void setNamed(String parameterName, Object value) throws SQLException {
        checkOpen();
        String key = parameterName.startsWith("@") ? parameterName.substring(1) : parameterName;
        if (value == null) {
            named.remove(key);
        } else {
            named.put(key, value);
        }
    }

    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        checkOpen();
        outIndexes.add(parameterIndex);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        registerOutParameter(parameterIndex, sqlType);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        registerOutParameter(parameterIndex, sqlType);
    }

    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        checkOpen();
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        checkOpen();
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        checkOpen();
    }

    // The column of the outputs an output parameter index stands for.
    private int outputColumn(int parameterIndex) throws SQLException {
        int k = outIndexes.indexOf(parameterIndex);
        return k >= 0 ? k + 1 : parameterIndex;
    }

    private Object out(int column) throws SQLException {
        if (outputs == null || outputs.getRowCount() == 0) {
            throw new SQLException("The procedure gave no output row.");
        }
        if (column < 1 || column > outputs.getColumns().length) {
            throw new SQLException("The output " + column + " is out of range (1 to " + outputs.getColumns().length + ").");
        }
        Object value = outputs.getRowValues(0)[column - 1];
        wasNull = value == null;
        return value;
    }

    private int outputByName(String parameterName) throws SQLException {
        if (outputs == null) {
            throw new SQLException("The procedure has not run.");
        }
        String name = parameterName.startsWith("@") ? parameterName.substring(1) : parameterName;
        for (int i = 0; i < outputs.getColumns().length; i++) {
            if (outputs.getColumns()[i].getName().equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        throw new SQLException("The procedure has no output " + parameterName + ".");
    }

    private String text(int column) throws SQLException {
        Object value = out(column);
        return value == null ? null : value.toString();
    }

    private BigDecimal number(int column) throws SQLException {
        String s = text(column);
        try {
            return s == null || s.isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new SQLException("The output value '" + s + "' is not a number.");
        }
    }

    public boolean wasNull() {
        return wasNull;
    }

    public String getString(int parameterIndex) throws SQLException {
        return text(outputColumn(parameterIndex));
    }

    public boolean getBoolean(int parameterIndex) throws SQLException {
        String s = getString(parameterIndex);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    public int getInt(int parameterIndex) throws SQLException {
        BigDecimal n = number(outputColumn(parameterIndex));
        return n == null ? 0 : n.intValue();
    }

    public long getLong(int parameterIndex) throws SQLException {
        BigDecimal n = number(outputColumn(parameterIndex));
        return n == null ? 0 : n.longValue();
    }

    public double getDouble(int parameterIndex) throws SQLException {
        BigDecimal n = number(outputColumn(parameterIndex));
        return n == null ? 0 : n.doubleValue();
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return number(outputColumn(parameterIndex));
    }

    public Object getObject(int parameterIndex) throws SQLException {
        return out(outputColumn(parameterIndex));
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        String s = getString(parameterIndex);
        try {
            return s == null || s.isEmpty() ? null : Timestamp.valueOf(s.replace('T', ' ').replace("Z", ""));
        } catch (IllegalArgumentException e) {
            throw new SQLException("The output value '" + s + "' is not a timestamp.");
        }
    }

    public String getString(String parameterName) throws SQLException {
        return text(outputByName(parameterName));
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        String s = getString(parameterName);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    public int getInt(String parameterName) throws SQLException {
        BigDecimal n = number(outputByName(parameterName));
        return n == null ? 0 : n.intValue();
    }

    public long getLong(String parameterName) throws SQLException {
        BigDecimal n = number(outputByName(parameterName));
        return n == null ? 0 : n.longValue();
    }

    public double getDouble(String parameterName) throws SQLException {
        BigDecimal n = number(outputByName(parameterName));
        return n == null ? 0 : n.doubleValue();
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        return number(outputByName(parameterName));
    }

    public Object getObject(String parameterName) throws SQLException {
        return out(outputByName(parameterName));
    }

    public void setString(String parameterName, String x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setNString(String parameterName, String x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setLong(String parameterName, long x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setObject(String parameterName, Object x) throws SQLException {
        setNamed(parameterName, x);
    }

    public void setNull(String parameterName, int sqlType) throws SQLException {
        setNamed(parameterName, null);
    }

    // --- not supported: other output types, LOBs and streams by name ---
    public java.sql.Array getArray(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getArray is not supported.");
    }

    public java.sql.Array getArray(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getArray is not supported.");
    }

    public java.math.BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBigDecimal is not supported.");
    }

    public java.sql.Blob getBlob(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBlob is not supported.");
    }

    public java.sql.Blob getBlob(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBlob is not supported.");
    }

    public byte getByte(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getByte is not supported.");
    }

    public byte getByte(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getByte is not supported.");
    }

    public byte[] getBytes(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBytes is not supported.");
    }

    public byte[] getBytes(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getBytes is not supported.");
    }

    public java.io.Reader getCharacterStream(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getCharacterStream is not supported.");
    }

    public java.io.Reader getCharacterStream(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getCharacterStream is not supported.");
    }

    public java.sql.Clob getClob(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClob is not supported.");
    }

    public java.sql.Clob getClob(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getClob is not supported.");
    }

    public java.sql.Date getDate(String p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getDate is not supported.");
    }

    public java.sql.Date getDate(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getDate is not supported.");
    }

    public java.sql.Date getDate(int p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getDate is not supported.");
    }

    public java.sql.Date getDate(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getDate is not supported.");
    }

    public float getFloat(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getFloat is not supported.");
    }

    public float getFloat(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getFloat is not supported.");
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

    public String getNString(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNString is not supported.");
    }

    public String getNString(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getNString is not supported.");
    }

    public <T> T getObject(String p0, Class<T> p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getObject is not supported.");
    }

    public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getObject is not supported.");
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException {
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

    public short getShort(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getShort is not supported.");
    }

    public short getShort(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getShort is not supported.");
    }

    public java.sql.Time getTime(String p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTime is not supported.");
    }

    public java.sql.Time getTime(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTime is not supported.");
    }

    public java.sql.Time getTime(int p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTime is not supported.");
    }

    public java.sql.Time getTime(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTime is not supported.");
    }

    public java.sql.Timestamp getTimestamp(String p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTimestamp is not supported.");
    }

    public java.sql.Timestamp getTimestamp(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTimestamp is not supported.");
    }

    public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("getTimestamp is not supported.");
    }

    public java.net.URL getURL(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getURL is not supported.");
    }

    public java.net.URL getURL(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException("getURL is not supported.");
    }

    public void setAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setAsciiStream is not supported.");
    }

    public void setAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setAsciiStream is not supported.");
    }

    public void setAsciiStream(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setAsciiStream is not supported.");
    }

    public void setBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBinaryStream(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBinaryStream is not supported.");
    }

    public void setBlob(String p0, java.io.InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setBlob(String p0, java.io.InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setBlob(String p0, java.sql.Blob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBlob is not supported.");
    }

    public void setByte(String p0, byte p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setByte is not supported.");
    }

    public void setBytes(String p0, byte[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setBytes is not supported.");
    }

    public void setCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCharacterStream is not supported.");
    }

    public void setCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCharacterStream is not supported.");
    }

    public void setCharacterStream(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setCharacterStream is not supported.");
    }

    public void setClob(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setClob(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setClob(String p0, java.sql.Clob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setClob is not supported.");
    }

    public void setDate(String p0, java.sql.Date p1, java.util.Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setDate is not supported.");
    }

    public void setNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNCharacterStream is not supported.");
    }

    public void setNCharacterStream(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNCharacterStream is not supported.");
    }

    public void setNClob(String p0, java.io.Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setNClob(String p0, java.io.Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setNClob(String p0, java.sql.NClob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNClob is not supported.");
    }

    public void setNull(String p0, int p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setNull is not supported.");
    }

    public void setObject(String p0, Object p1, int p2, int p3) throws SQLException {
        throw new SQLFeatureNotSupportedException("setObject is not supported.");
    }

    public void setObject(String p0, Object p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setObject is not supported.");
    }

    public void setRowId(String p0, java.sql.RowId p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setRowId is not supported.");
    }

    public void setSQLXML(String p0, java.sql.SQLXML p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setSQLXML is not supported.");
    }

    public void setTime(String p0, java.sql.Time p1, java.util.Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setTime is not supported.");
    }

    public void setTimestamp(String p0, java.sql.Timestamp p1, java.util.Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException("setTimestamp is not supported.");
    }

    public void setURL(String p0, java.net.URL p1) throws SQLException {
        throw new SQLFeatureNotSupportedException("setURL is not supported.");
    }
}
