package RenraFen;

// A database of the remoting server as a catalog: its tables, views, columns and procedures, and the statements run on it
abstract class SchemaCatalog {
    protected final String catalogName;
    protected final String defaultSchema;

    protected SchemaCatalog(String catalogName, String defaultSchema) {
        this.catalogName = catalogName;
        this.defaultSchema = defaultSchema;
    }

    public abstract void open() throws Exception;

    public abstract void close() throws Exception;

    public abstract TableEntry[] getTables(String catalog, String schema, String table) throws Exception;

    public abstract TableEntry[] getViews(String catalog, String schema, String table) throws Exception;

    public abstract ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;

    public abstract ColumnInfo[] getFieldDefinitions(String catalog, String schema, String table) throws Exception;

    public abstract ProcedureInfo[] getProcedures(String catalog, String schema) throws Exception;

    public abstract PreparedQuery prepare(SqlStatement query) throws Exception;

    public abstract ResultReader executePrepared(PreparedQuery descriptor, ParameterList params) throws Exception;

    public abstract ResultReader executeQuery(SqlStatement query, ParameterList params, int rowHint) throws Exception;

    public abstract int executeUpdate(SqlStatement query, ParameterList params) throws Exception;

    public abstract ResultReader executeProcedure(String procedureName, ParameterList inParams) throws Exception;

    public abstract SqlStatement resolveStatement(SqlStatement query, ParameterList params) throws Exception;
}
