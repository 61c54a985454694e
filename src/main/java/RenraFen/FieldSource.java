package RenraFen;

// A table found by the planner: catalog, schema and name
public class FieldSource {
    private final String catalog;
    private final String schema;
    private final String name;

    public FieldSource(String catalog, String schema, String name) {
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
}
