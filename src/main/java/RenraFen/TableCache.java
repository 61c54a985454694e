package RenraFen;

import java.util.Hashtable;

// The definitions of the connection's metadata tables (sys_tables, sys_tablecolumns): loadTable makes the cached table of one
public class TableCache {
    private static final Hashtable<String, String[]> COLUMNS = new Hashtable<String, String[]>();

    static {
        COLUMNS.put("sys_tables", new String[] {"CatalogName", "SchemaName", "TableName", "TableType", "Description"});
        COLUMNS.put("sys_tablecolumns", new String[] {"CatalogName", "SchemaName", "TableName", "ColumnName", "DataTypeName", "IsKey", "IsNullable"});
    }

    // name, key: the catalog and schema the query named; tableID: the table.
    public CachedTable loadTable(String name, String key, String tableID, CacheOptions options) throws RecordException {
        String id = tableID == null ? "" : tableID.toLowerCase();
        String[] columns = COLUMNS.get(id);
        if (columns == null) {
            throw ErrorFactory2.fromMessage("Unknown metadata table: " + tableID + ".");
        }
        return new CachedTable(options.upperCase ? id.toUpperCase() : id, columns, options);
    }
}
