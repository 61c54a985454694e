package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The tables and keys of a data source as the driver's connection (ConnectionHolder) gives them
final class SchemaMetadata {
    private final ConnectionHolder holder;

    public SchemaMetadata(ConnectionHolder holder) {
        this.holder = holder;
    }

    // The tables and views (a table name narrows to that one).
    public TableEntry[] getFieldSources(String catalog, String schema, String table) throws Exception {
        List<TableEntry> found = new ArrayList<TableEntry>();
        for (boolean views : new boolean[] {false, true}) {
            for (RsbScript script : holder.listTables(views)) {
                if (table == null || table.equalsIgnoreCase(script.getTitle())) {
                    found.add(new TableEntry(catalog, schema, script.getTitle()));
                }
            }
        }
        return found.toArray(new TableEntry[0]);
    }

    // The key columns of a table, in order.
    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
        List<PrimaryKeyInfo> keys = new ArrayList<PrimaryKeyInfo>();
        for (ColumnInfo c : holder.getColumns(catalog, schema, table)) {
            if (c.isKey()) {
                keys.add(new PrimaryKeyInfo(table, c.getName(), keys.size() + 1));
            }
        }
        return keys.toArray(new PrimaryKeyInfo[0]);
    }

    // The columns of a table that reference another table's key (attribute references="Table.Column").
    public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int keySeqStart) throws Exception {
        List<ForeignKeyInfo> keys = new ArrayList<ForeignKeyInfo>();
        for (ColumnInfo c : holder.getColumns(catalog, schema, table)) {
            String ref = c.getProperty("references");
            int dot = ref == null ? -1 : ref.indexOf('.');
            if (dot > 0) {
                keys.add(new ForeignKeyInfo("FK_" + table + "_" + c.getName(), table, c.getName(), ref.substring(0, dot), ref.substring(dot + 1),
                        keySeqStart - 1 + keys.size() + 1));
            }
        }
        return keys.toArray(new ForeignKeyInfo[0]);
    }
}
