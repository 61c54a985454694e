package RenraFen;

// A table found by the planner: catalog, schema and name
public class TableEntry {
    private final String catalog;
    private final String schema;
    private final String name;

    public TableEntry(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    private final java.util.Hashtable<String, String> properties = new java.util.Hashtable<String, String>();

    public void setProperty(String key, String value) {
        if (value != null) {
            properties.put(key.toLowerCase(), value);
        }
    }

    public String getProperty(String key) {
        return properties.get(key.toLowerCase());
    }

    public String getAttribute(String key) {
        return getProperty(key);
    }

    public String getNamespace() {
        return schema;
    }

    public String getTableName() {
        return name;
    }

    // TABLE or VIEW.
    public String getType() {
        return getProperty("TableType");
    }

    public String getValue(String key) {
        return getProperty(key);
    }

    public String getString(String key) {
        return getProperty(key);
    }

    // the table's columns
    private ColumnInfo[] columns = new ColumnInfo[0];

    public ColumnInfo[] getColumns() {
        return columns;
    }

    public void setColumns(ColumnInfo[] columns) {
        this.columns = columns;
    }
}
