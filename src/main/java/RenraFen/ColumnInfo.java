package RenraFen;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// A column of a table, view or procedure: its name and the attributes of its <attr>/<input>/<output> element.
public class ColumnInfo {
    private final String name;
    private final String label;
    private final Vector<String> keys = new Vector<String>();
    private final Hashtable<String, String> properties = new Hashtable<String, String>();
    private String catalogName;
    private String schemaName;
    private String tableName;

    public ColumnInfo(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getColumnName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    // Sets an attribute, e.g. "xs:type", "key", "other:internalname" (names are case-insensitive).
    public void setProperty(String key, String value) {
        if (!properties.containsKey(key.toLowerCase())) {
            keys.add(key);
        }
        properties.put(key.toLowerCase(), value);
    }

    public String getProperty(String key) {
        return properties.get(key.toLowerCase());
    }

    public String get(String key) {
        return getProperty(key);
    }

    public String getValue(String key) {
        return getProperty(key);
    }

    public String getAttribute(String key) {
        return getProperty(key);
    }

    public Enumeration<String> keys() {
        return keys.elements();
    }

    public int size() {
        return keys.size();
    }

    private boolean isTrue(String key) {
        return "true".equalsIgnoreCase(getProperty(key));
    }

    public boolean isKey() {
        return isTrue("key");
    }

    public boolean isReadOnly() {
        return isTrue("readonly");
    }

    public boolean isRequired() {
        return isTrue("required");
    }

    public String getDescription() {
        String desc = getProperty("desc");
        return desc != null ? desc : getProperty("description");
    }

    // The xs:type of the column ("string" when none is given).
    public String getTypeName() {
        String type = getProperty("xs:type");
        return type == null || type.isEmpty() ? "string" : type.toLowerCase();
    }

    // The java.sql.Types code of the xs:type.
    public int getDataType() {
        String type = getTypeName();
        if (type.equals("int") || type.equals("integer")) {
            return Types.INTEGER;
        } else if (type.equals("long") || type.equals("bigint")) {
            return Types.BIGINT;
        } else if (type.equals("boolean") || type.equals("bool")) {
            return Types.BOOLEAN;
        } else if (type.equals("datetime") || type.equals("timestamp")) {
            return Types.TIMESTAMP;
        } else if (type.equals("date")) {
            return Types.DATE;
        } else if (type.equals("time")) {
            return Types.TIME;
        } else if (type.equals("double") || type.equals("float")) {
            return Types.DOUBLE;
        } else if (type.equals("decimal")) {
            return Types.DECIMAL;
        }
        return Types.VARCHAR;
    }

    public int getType() {
        return getDataType();
    }

    public int getColumnType() {
        return getDataType();
    }

    // A procedure parameter's direction: 1 input, 2 output (0 for a table column).
    public int getKind() {
        String kind = getProperty("rsb:kind");
        return kind == null ? 0 : Integer.parseInt(kind);
    }

    // The size given by columnsize, else 2000 for strings and the type's width otherwise.
    public int getColumnSize() {
        String size = getProperty("columnsize");
        if (size != null && !size.isEmpty()) {
            return Integer.parseInt(size);
        }
        switch (getDataType()) {
            case Types.INTEGER: return 10;
            case Types.BIGINT: return 19;
            case Types.BOOLEAN: return 1;
            case Types.TIMESTAMP: return 26;
            case Types.DATE: return 10;
            case Types.TIME: return 8;
            case Types.DOUBLE: return 15;
            case Types.DECIMAL: return 38;
            default: return 2000;
        }
    }

    public void setTable(String catalogName, String schemaName, String tableName) {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isWritable() {
        return !isReadOnly();
    }
}
