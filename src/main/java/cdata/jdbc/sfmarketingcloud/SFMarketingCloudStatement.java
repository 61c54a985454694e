package cdata.jdbc.sfmarketingcloud;

import RenraFen.ChainedCursor;
import RenraFen.ConnectionHolder;
import RenraFen.RecordException;
import RenraFen.StatementResultCursor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLTimeoutException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// A statement: its SQL goes to StatementRunner.run, within the query timeout (Timeout), its rows limited by MaxRows.
public class SFMarketingCloudStatement implements Statement {
    protected final SFMarketingCloudConnection connection;
    private final List<String> batch = new ArrayList<String>();
    private ResultSet resultSet;
    private int updateCount = -1;
    private int maxRows;
    private int queryTimeout;
    private int fetchSize;
    private boolean closed;
    private boolean closeOnCompletion;
    private boolean escapeProcessing = true;
    private boolean poolable;
    private FutureTask<StatementRunner.Result> running;
    // the results of a SQL text of several statements, while getMoreResults moves through them
    private ChainedCursor results;

    public SFMarketingCloudStatement(SFMarketingCloudConnection connection) {
        this.connection = connection;
        this.maxRows = Math.max(0, intSetting("MaxRows", 0));
        this.queryTimeout = Math.max(0, intSetting("Timeout", 60));
    }

    private int intSetting(String name, int defaultValue) {
        String value = connection.getSettings().getString(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return Integer.parseInt(value.trim());
    }

    protected void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("The statement is closed.");
        }
    }

    public ConnectionHolder getConnectionHolder() throws SQLException {
        return connection.getHolder();
    }

    // Values given by name (CallableStatement); none for a plain statement.
    public Map<String, Object> getNamedParameters() {
        return new Hashtable<String, Object>();
    }

    // The number of parameter sets sent to the runner at once in a batch (BatchSize; 0 = all).
    protected int getBatchSize() {
        return Math.max(0, intSetting("BatchSize", 0));
    }

    // Runs the SQL through StatementRunner, on its own thread when a timeout applies.
    protected StatementRunner.Result run(final String sql, final List<Object[]> parameterSets) throws SQLException {
        checkOpen();
        closeResult();
        if (queryTimeout <= 0) {
            return StatementRunner.run(this, sql, parameterSets);
        }
        FutureTask<StatementRunner.Result> task = new FutureTask<StatementRunner.Result>(() -> StatementRunner.run(this, sql, parameterSets));
        running = task;
        Thread thread = new Thread(task, "SFMarketingCloud statement");
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get(queryTimeout, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            task.cancel(true);
            throw new SQLTimeoutException("The statement did not complete within the timeout of " + queryTimeout + " seconds.");
        } catch (InterruptedException e) {
            task.cancel(true);
            throw new SQLException("The statement was interrupted.", e);
        } catch (java.util.concurrent.CancellationException e) {
            throw new SQLException("The statement was cancelled.");
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof SQLException) {
                throw (SQLException) cause;
            }
            throw new SQLException(String.valueOf(cause.getMessage()), cause);
        } finally {
            running = null;
        }
    }

    protected boolean take(StatementRunner.Result result) {
        endResults();
        resultSet = result.resultSet;
        updateCount = resultSet == null ? sum(result.updateCounts) : -1;
        return resultSet != null;
    }

    private static int sum(int[] counts) {
        int total = 0;
        for (int c : counts) {
            total += c;
        }
        return total;
    }

    private void closeResult() throws SQLException {
        if (resultSet != null) {
            resultSet.close();
        }
        resultSet = null;
        updateCount = -1;
    }

    private static List<Object[]> once() {
        return Collections.singletonList(new Object[0]);
    }

    // A text of several statements (separated by semicolons) gives the first one's result; getMoreResults the next ones'.
    public boolean execute(String sql) throws SQLException {
        List<String> texts = StatementBatch.split(sql);
        if (texts.size() < 2) {
            return take(run(sql, once()));
        }
        checkOpen();
        endResults();
        try {
            results = new ChainedCursor(new StatementBatch(this, texts), null);
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return nextResult();
    }

    // Moves to the next statement's result: its result set, or its update count (then false).
    private boolean nextResult() throws SQLException {
        try {
            if (!results.nextResult()) {
                endResults();
                resultSet = null;
                updateCount = -1;
                return false;
            }
            if (results.hasQueryResult()) {
                resultSet = ((StatementResultCursor) results.getCurrent()).getRows();
                updateCount = -1;
                return true;
            }
            resultSet = null;
            updateCount = results.getUpdateCount();
            return false;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            Throwable cause = e.getCause() instanceof SQLException ? e.getCause() : e;
            throw new SQLException(cause.getMessage(), cause);
        }
    }

    private void endResults() {
        if (results != null) {
            try {
                results.close();
            } catch (RecordException ignore) {
            }
            results = null;
        }
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        if (!execute(sql)) {
            throw new SQLException("The statement did not give a result set.");
        }
        return resultSet;
    }

    public int executeUpdate(String sql) throws SQLException {
        execute(sql);
        return updateCount < 0 ? 0 : updateCount;
    }

    public long executeLargeUpdate(String sql) throws SQLException {
        return executeUpdate(sql);
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        return execute(sql);
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return execute(sql);
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return execute(sql);
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        return executeUpdate(sql);
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        return executeUpdate(sql);
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return executeUpdate(sql);
    }

    public void addBatch(String sql) throws SQLException {
        checkOpen();
        batch.add(sql);
    }

    public void clearBatch() throws SQLException {
        checkOpen();
        batch.clear();
    }

    // Runs each SQL of the batch; the update count of each.
    public int[] executeBatch() throws SQLException {
        checkOpen();
        int[] counts = new int[batch.size()];
        try {
            for (int i = 0; i < batch.size(); i++) {
                counts[i] = sum(run(batch.get(i), once()).updateCounts);
            }
        } finally {
            batch.clear();
        }
        return counts;
    }

    public ResultSet getResultSet() throws SQLException {
        checkOpen();
        return resultSet;
    }

    public int getUpdateCount() throws SQLException {
        checkOpen();
        return updateCount;
    }

    public boolean getMoreResults() throws SQLException {
        checkOpen();
        if (results != null) {
            return nextResult();
        }
        closeResult();
        return false;
    }

    public boolean getMoreResults(int current) throws SQLException {
        return getMoreResults();
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int max) throws SQLException {
        if (max < 0) {
            throw new SQLException("The maximum number of rows must not be negative.");
        }
        maxRows = max;
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        if (seconds < 0) {
            throw new SQLException("The timeout must not be negative.");
        }
        queryTimeout = seconds;
    }

    public void cancel() {
        FutureTask<StatementRunner.Result> task = running;
        if (task != null) {
            task.cancel(true);
        }
    }

    public void close() throws SQLException {
        if (!closed) {
            endResults();
            closeResult();
            closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public Connection getConnection() {
        return connection;
    }

    public int getMaxFieldSize() {
        return 0;
    }

    public void setMaxFieldSize(int max) throws SQLException {
        if (max != 0) {
            throw new SQLFeatureNotSupportedException("A maximum field size is not supported.");
        }
    }

    public void setEscapeProcessing(boolean enable) {
        escapeProcessing = enable;
    }

    public SQLWarning getWarnings() {
        return null;
    }

    public void clearWarnings() {
    }

    public void setCursorName(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Named cursors are not supported.");
    }

    public void setFetchDirection(int direction) throws SQLException {
        if (direction != ResultSet.FETCH_FORWARD) {
            throw new SQLFeatureNotSupportedException("Only forward fetching is supported.");
        }
    }

    public int getFetchDirection() {
        return ResultSet.FETCH_FORWARD;
    }

    public void setFetchSize(int rows) {
        fetchSize = rows;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public int getResultSetConcurrency() {
        return ResultSet.CONCUR_READ_ONLY;
    }

    public int getResultSetType() {
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public int getResultSetHoldability() {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException("Generated keys are not supported.");
    }

    public void setPoolable(boolean poolable) {
        this.poolable = poolable;
    }

    public boolean isPoolable() {
        return poolable;
    }

    public void closeOnCompletion() {
        closeOnCompletion = true;
    }

    public boolean isCloseOnCompletion() {
        return closeOnCompletion;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("The statement does not wrap " + iface.getName() + ".");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
