package RenraFen;

import java.util.ArrayList;
import java.util.List;

// One column of a SOAP object or data extension as Sys_TableColumns lists it.
public class ColumnDefinition {
    public String catalogName;
    public String schemaName;
    public String tableName;
    public String columnName;
    public String internalName;
    public String dataTypeName;
    public boolean key;
    public String scale;
    public String size;
    public boolean pseudoColumn;
    public boolean readOnly;
    public boolean insertRequired;
    public boolean updatable = true;
    public String creatable;
    public boolean nullable = true;
    public boolean hidden;
    public String description = "";
    public boolean extendedProperty;
    public boolean dbGenerated;
    public List<String[]> options = new ArrayList<String[]>();

    public ColumnDefinition(String catalogName, String schemaName, String tableName, String columnName, String internalName, String dataTypeName) {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columnName = columnName;
        this.internalName = internalName;
        this.dataTypeName = dataTypeName;
    }

    public ColumnDefinition(String catalogName, String schemaName, String tableName, String columnName, String internalName, String dataTypeName,
            boolean key, boolean nullable) {
        this(catalogName, schemaName, tableName, columnName, internalName, dataTypeName);
        this.key = key;
        this.nullable = nullable;
    }

    public ColumnDefinition(String catalogName, String schemaName, String tableName, String columnName, String internalName, String dataTypeName,
            boolean readOnly, boolean key, boolean dbGenerated) {
        this(catalogName, schemaName, tableName, columnName, internalName, dataTypeName);
        this.readOnly = readOnly;
        this.updatable = !readOnly;
        this.key = key;
        this.dbGenerated = dbGenerated;
    }

    public ColumnDefinition(String catalogName, String schemaName, String tableName, String columnName, String internalName, String dataTypeName,
            boolean key, String scale, String size, boolean pseudoColumn, boolean readOnly, boolean insertRequired, boolean dbGenerated) {
        this(catalogName, schemaName, tableName, columnName, internalName, dataTypeName);
        this.key = key;
        this.scale = scale;
        this.size = size;
        this.pseudoColumn = pseudoColumn;
        this.readOnly = readOnly;
        this.updatable = !readOnly;
        this.insertRequired = insertRequired;
        this.dbGenerated = dbGenerated;
    }

    public ColumnDefinition(String catalogName, String schemaName, String tableName, String columnName, String internalName, String dataTypeName,
            boolean key, String scale, String size, boolean pseudoColumn, boolean readOnly, boolean insertRequired, boolean updatable,
            String creatable, boolean nullable, boolean hidden, String description, boolean extendedProperty, boolean dbGenerated) {
        this(catalogName, schemaName, tableName, columnName, internalName, dataTypeName, key, scale, size, pseudoColumn, readOnly, insertRequired,
                dbGenerated);
        this.updatable = updatable;
        this.creatable = creatable;
        this.nullable = nullable;
        this.hidden = hidden;
        this.description = description;
        this.extendedProperty = extendedProperty;
    }

    // A name/value pair listed with the column (e.g. other:isSpecialCase, true); an empty array adds nothing.
    public void addProperty(String[] pair) {
        if (pair.length == 2) {
            options.add(pair);
        }
    }

    public void setMaxLength(String size) {
        this.size = size;
    }
}
