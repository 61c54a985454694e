package cdata.jdbc.sfmarketingcloud;

import RenraFen.ConnectionHolder;
import RenraFen.ConnectionInitializer;
import RenraFen.ConnectionSettings;
import RenraFen.RecordException;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

// A connection to Salesforce Marketing Cloud: holds the settings it was opened with for the engine.
public class SFMarketingCloudConnection implements Connection, ConnectionInitializer {
    public static final String CATALOG = "CData";
    public static final String SCHEMA = "SFMarketingCloud";

    private final ConnectionSettings settings;
    private Driver driver;
    private Properties info;
    private String url;
    private boolean closed;
    private boolean autoCommit = true;
    private Properties clientInfo = new Properties();
    private ConnectionHolder holder;

    public SFMarketingCloudConnection(ConnectionSettings settings) {
        this.settings = settings;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    // With ConnectOnOpen=true the connection is tested (Sys_Connect) as it opens.
    public void initialize(Driver driver, Properties info) throws SQLException {
        this.driver = driver;
        this.info = info;
        ConnectionHolder h = getHolder();
        if (h.getBoolean("ConnectOnOpen", false)) {
            try {
                h.open();
            } catch (RecordException e) {
                throw new SQLException(e.getMessage(), e);
            }
        }
    }

    // The provider side of the connection: the RSB scripts of the Schema setting and the ops they call.
    public ConnectionHolder getHolder() throws SQLException {
        checkOpen();
        if (holder == null) {
            try {
                holder = new ConnectionHolder(settings);
            } catch (RecordException e) {
                throw new SQLException(e.getMessage(), e);
            }
        }
        return holder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Driver getDriver() {
        return driver;
    }

    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("The connection is closed.");
        }
    }

    public Statement createStatement() throws SQLException {
        checkOpen();
        return new SFMarketingCloudStatement(this);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        checkOpen();
        return new SFMarketingCloudPreparedStatement(this, sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        checkOpen();
        return new SFMarketingCloudCallableStatement(this, sql);
    }

    public String nativeSQL(String sql) throws SQLException {
        return sql;
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        checkOpen();
        this.autoCommit = autoCommit;
    }

    public boolean getAutoCommit() throws SQLException {
        checkOpen();
        return autoCommit;
    }

    public void commit() throws SQLException {
        checkOpen();
    }

    public void rollback() throws SQLException {
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    public void close() {
        if (holder != null) {
            holder.disconnect();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        checkOpen();
        return new SFMarketingCloudDatabaseMetaData(this);
    }

    // A hint only: the Readonly property decides (a host's setReadOnly(false) at connect does not lift it).
    public void setReadOnly(boolean readOnly) throws SQLException {
        checkOpen();
    }

    public boolean isReadOnly() throws SQLException {
        checkOpen();
        return "true".equalsIgnoreCase(settings.getString("Readonly"));
    }

    public void setCatalog(String catalog) throws SQLException {
        checkOpen();
    }

    public String getCatalog() throws SQLException {
        checkOpen();
        return CATALOG;
    }

    public void setTransactionIsolation(int level) throws SQLException {
        if (level != TRANSACTION_NONE) {
            throw new SQLFeatureNotSupportedException("Transactions are not supported.");
        }
    }

    public int getTransactionIsolation() {
        return TRANSACTION_NONE;
    }

    public SQLWarning getWarnings() {
        return null;
    }

    public void clearWarnings() {
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return createStatement();
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return prepareCall(sql);
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw new SQLFeatureNotSupportedException("Type maps are not supported.");
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException("Type maps are not supported.");
    }

    public void setHoldability(int holdability) throws SQLException {
        throw new SQLFeatureNotSupportedException("Holdability is not supported.");
    }

    public int getHoldability() {
        return java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Savepoints are not supported.");
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return createStatement();
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return prepareCall(sql);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return prepareStatement(sql);
    }

    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("LOBs are not supported.");
    }

    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException("LOBs are not supported.");
    }

    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("LOBs are not supported.");
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException("SQLXML is not supported.");
    }

    public boolean isValid(int timeout) throws SQLException {
        if (timeout < 0) {
            throw new SQLException("The timeout must not be negative.");
        }
        return !closed;
    }

    public void setClientInfo(String name, String value) {
        clientInfo.setProperty(name, value);
    }

    public void setClientInfo(Properties properties) {
        clientInfo = properties;
    }

    public String getClientInfo(String name) {
        return clientInfo.getProperty(name);
    }

    public Properties getClientInfo() {
        return clientInfo;
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException("Arrays are not supported.");
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException("Structs are not supported.");
    }

    public void setSchema(String schema) throws SQLException {
        checkOpen();
    }

    public String getSchema() throws SQLException {
        checkOpen();
        return SCHEMA;
    }

    public void abort(Executor executor) {
        closed = true;
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) {
        settings.getValues().put("timeout", String.valueOf(milliseconds / 1000));
    }

    public int getNetworkTimeout() {
        String timeout = settings.getString("Timeout");
        return timeout == null || timeout.isEmpty() ? 0 : Integer.parseInt(timeout) * 1000;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("The connection does not wrap " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
