package RenraFen;

// A qualified name of a database object (catalog, schema, table, column; the parts not given are null): its schema is read
final class ObjectName {
    private final String schema;

    public ObjectName(String catalog, String schema, String table, String column) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }
}
