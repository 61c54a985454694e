package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The databases of a remoting server (names case-insensitive, kept in the order they were added)
final class ServerCatalog {
    private final List<SchemaInfo> schemas = new ArrayList<SchemaInfo>();

    public synchronized SchemaInfo getSchema(String name) {
        for (SchemaInfo s : schemas) {
            if (s.getName().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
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

    // The name as the database was created, or null when there is none.
    public String canonicalName(String name) {
        SchemaInfo s = getSchema(name);
        return s == null ? null : s.getName();
    }
}
