package RenraFen;

// Base of the server's INFORMATION_SCHEMA tables: the query and databases they are built for, their columns, and the rows
// buildRows makes for a session
abstract class AbstractColumnSet {
    protected final SchemaSet queryInfo;
    protected final SchemaSet schemas;
    protected final ColumnInfo[] columns;
    protected ColumnMetadata[] columnMetadata;
    protected final String schemaName;
    protected final String tableName;
    protected String file;
    protected String sql;
    protected String symbol;
    protected ExecutionOptions options;
    protected ExecutionOptions errorListener;
    protected String callerId;
    protected MySqlSession connection;

    protected AbstractColumnSet(SchemaSet info, ColumnInfo[] columns) {
        this.queryInfo = info;
        this.schemas = info;
        this.columns = columns;
        this.schemaName = info.schemaName;
        this.tableName = info.tableName;
    }

    // The session the rows are built for; its errors go to the server's log.
    public void setSession(MySqlSession session) {
        this.connection = session;
        this.callerId = session.getId();
        this.errorListener = session.getConfig();
        setOptions(session.getConfig());
    }

    public abstract void initColumns();

    public abstract void setFile(String file);

    public abstract void setSql(String sql);

    public abstract void setOptions(ExecutionOptions options);

    public abstract void setSymbol(String symbol);

    public abstract RowCollection buildRows() throws Exception;
}
