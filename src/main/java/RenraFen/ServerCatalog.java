package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// The databases of a remoting server (names case-insensitive, kept in the order they were added)
final class ServerCatalog {
    private final List<SchemaInfo> schemas = new ArrayList<SchemaInfo>();
    private final DataProvider provider;

    public ServerCatalog(DataProvider provider) {
        this.provider = provider;
    }

    public synchronized SchemaInfo getSchema(String name) {
        for (SchemaInfo s : schemas) {
            if (s.getName().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    // The database of that name; an unknown name fails with MySQL's 1049.
    public SchemaInfo requireSchema(String name) throws SQLException {
        SchemaInfo s = getSchema(name);
        if (s == null) {
            throw new SQLException(Messages.format("Unknown database '{0}'", name), "42000", 1049);
        }
        return s;
    }

    public synchronized void addSchema(SchemaInfo schema) {
        schemas.add(schema);
    }

    public synchronized void removeSchema(String name) {
        schemas.remove(getSchema(name));
    }

    public synchronized List<SchemaInfo> getSchemas() {
        return new ArrayList<SchemaInfo>(schemas);
    }

    // DROP SCHEMA: forgets the database and closes its data source; a schema holding the server's own tables
    // (INFORMATION_SCHEMA, mysql) only with cascade. A missing schema (IF EXISTS) drops nothing.
    public CommandResult dropSchema(SchemaInfo schema, boolean ifExists, boolean cascade) throws Exception {
        int dropped = 0;
        if (schema != null) {
            if (!cascade && !schema.getTables().isEmpty()) {
                throw new SQLException(Messages.format("Access to system schema '{0}' is rejected.", schema.getName()), "HY000", 3552);
            }
            removeSchema(schema.getName());
            provider.remove(schema.getName());
            dropped = 1;
        }
        return new QueryResult(MySqlSession.current(), new UpdateStatus(dropped, 0), false);
    }

    // The name as the database was created, or null when there is none.
    public String canonicalName(String name) {
        SchemaInfo s = getSchema(name);
        return s == null ? null : s.getName();
    }
}
