package RenraFen;

// A qualified name of a database object: catalog, schema, table and column (the parts not given are null)
final class ObjectName {
    private final String catalog;
    private final String schema;
    private final String table;
    private final String column;

    public ObjectName(String catalog, String schema, String table, String column) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.column = column;
    }

    public String getSchema() {
        return schema;
    }
}
