package RenraFen;

// A column of a server metadata table: its position, table, name, label, JDBC type and size
final class ColumnMetadata {
    public final int index;
    public final String catalog;
    public final String schema;
    public final String table;
    public final String name;
    public final String label;
    public final int type;
    public final int size;

    public ColumnMetadata(int index, String catalog, String schema, String table, String typeName, String name, String label, int type,
            int precision, int size, int scale, int radix, boolean autoIncrement, boolean caseSensitive, boolean currency, boolean nullable,
            boolean searchable, boolean signed, boolean readOnly, String defaultValue, String description, String className) {
        this.index = index;
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.name = name;
        this.label = label;
        this.type = type;
        this.size = size;
    }
}
