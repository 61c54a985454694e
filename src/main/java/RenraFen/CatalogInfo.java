package RenraFen;

// The object of a GRANT/REVOKE: database.table, * standing for all
final class CatalogInfo {
    public final String database;
    public final String table;

    public CatalogInfo(String database, String table) {
        this.database = database;
        this.table = table;
    }
}
