package RenraFen;

import java.util.ArrayList;
import java.util.List;

// What an INFORMATION_SCHEMA table is built for: the query on it, the databases it covers, and the TABLE_SCHEMA and
// TABLE_NAME its WHERE fixes by equality (null when it does not)
final class SchemaSet {
    public final List<SchemaEntry> entries = new ArrayList<SchemaEntry>();
    private final SelectStatement select;
    final String schemaName;
    final String tableName;

    public SchemaSet() {
        this(null, null, null);
    }

    public SchemaSet(SelectStatement select, String schemaName, String tableName) {
        this.select = select;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public SelectStatement getSelect() {
        return select;
    }

    public SchemaEntry find(String name) {
        for (SchemaEntry e : entries) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }
}
