package RenraFen;

import java.util.Hashtable;

// A table found at run time (e.g. an AttributeSet_ table): its name, description, catalog, schema and properties (XPath, viewId, IsDynamicTable...).
public class TableInfo {
    private final String name;
    private String description = "";
    private String catalog;
    private String schema;
    private final Hashtable<String, String> properties = new Hashtable<String, String>();

    public TableInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setProperty(String key, String value) {
        properties.put(key.toLowerCase(), value);
    }

    public String getProperty(String key) {
        return properties.get(key.toLowerCase());
    }

    // TABLE, or VIEW when the Type property says so.
    public String getType() {
        return getProperty("Type") == null ? "TABLE" : getProperty("Type");
    }
}
