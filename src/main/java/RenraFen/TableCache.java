package RenraFen;

// The metadata tables: the system scripts (sys_tables, sys_tablecolumns ...) of the connections' schemas; loadTable makes the cached table of one
public class TableCache {
    // name, key: the catalog and schema the query named; tableID: the table.
    public CachedTable loadTable(String name, String key, String tableID, CacheOptions options) throws RecordException {
        if (tableID == null || !tableID.toLowerCase().startsWith("sys_")) {
            throw DataSourceErrorFactory.fromMessage("Unknown metadata table: " + tableID + ".");
        }
        return new CachedTable(options.upperCase ? tableID.toUpperCase() : tableID, options);
    }
}
