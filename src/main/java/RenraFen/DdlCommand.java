package RenraFen;

import java.sql.SQLException;

// Base of the DDL statements the remoting server runs on its databases (DROP SCHEMA): the session, the names and options
abstract class DdlCommand {
    protected MySqlSession connection;
    protected String catalogName;
    protected String schemaName;
    protected SchemaInfo schema;
    protected boolean ifExists;
    protected boolean cascade;
    protected boolean readOnly;

    // The statement on a schema of the session's server ("def", the MySQL catalog); read-only when the server's ReadOnly option says so.
    public DdlCommand init(MySqlSession connection, String schemaName, boolean ifExists, boolean cascade) {
        this.connection = connection;
        this.catalogName = "def";
        this.schemaName = schemaName;
        this.ifExists = ifExists;
        this.cascade = cascade;
        this.readOnly = connection.getBooleanOption(ConnectionOption.ReadOnly, false);
        return this;
    }

    public abstract CommandResult execute() throws Exception;

    public void validate() throws Exception {
        if (schemaName == null || schemaName.trim().isEmpty()) {
            throw new SQLException(Messages.format("Incorrect database name '{0}'", schemaName == null ? "" : schemaName), "42000", 1102);
        }
    }

    protected ServerCatalog getCatalog() {
        return connection.getServer().catalog;
    }

    // The schema named, or null when there is none and the statement says IF EXISTS.
    protected SchemaInfo resolveSchema(ServerCatalog catalog, ObjectName name) throws SQLException {
        SchemaInfo found = catalog.getSchema(name.getSchema());
        if (found == null && !ifExists) {
            throw new SQLException(Messages.format("Unknown database '{0}'", name.getSchema()), "42000", 1049);
        }
        return found;
    }

    // Forgets the tables and columns the server's open data sources have read, so they are listed again.
    protected void resetSchemaCache() throws Exception {
        connection.getServer().provider.clearMetadataCaches();
    }

    // Refuses a statement that changes (level 1; 0 reads) on a read-only server (ER_OPTION_PREVENTS_STATEMENT).
    protected void assertAllowed(int level, String statement) throws SQLException {
        if (readOnly && level > 0) {
            throw new SQLException(Messages.format("The server is running with the ReadOnly option so it cannot execute {0}.", statement), "HY000", 1290);
        }
    }
}
