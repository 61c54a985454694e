package RenraFen;

import java.util.Hashtable;
import java.util.Map;

// A column found at run time (e.g. a contact attribute): its type, key and read-only flags, source names and script properties; written as an <attr> of a script.
public class AttributeBase {
    private final String name;
    private String dataType = "string";
    private String description = "";
    private boolean primaryKey;
    private boolean hidden;
    private boolean nullable = true;
    private boolean readOnly;
    private String sourceName;
    private String fullName;
    private String precision;
    private int length;
    private String scale;
    private String userId;
    private String userName;
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public AttributeBase(String name) {
        this.name = name;
    }

    // A related column: key flag, name, data type, the source column, nullable, its full name and description.
    public AttributeBase(boolean primaryKey, String name, String dataType, String sourceName, Boolean nullable, String fullName, String description) {
        this(name);
        this.primaryKey = primaryKey;
        this.dataType = dataType;
        this.sourceName = sourceName;
        this.nullable = nullable.booleanValue();
        this.fullName = fullName;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setProperties(Hashtable<String, String> properties) {
        this.properties = properties;
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // The name the API knows the column by: the full name (set.attribute) when there is one.
    public String getInternalName() {
        return fullName != null ? fullName : sourceName != null ? sourceName : name;
    }

    // The column as an <attr> of a table script.
    public String toXml() {
        StringBuilder sb = new StringBuilder("<attr");
        attribute(sb, "name", name);
        attribute(sb, "xs:type", dataType);
        attribute(sb, "key", String.valueOf(primaryKey));
        attribute(sb, "readonly", String.valueOf(readOnly || "true".equalsIgnoreCase(properties.get("IsReadOnly"))));
        attribute(sb, "required", String.valueOf(!nullable));
        attribute(sb, "other:internalname", getInternalName());
        attribute(sb, "other:filterName", getInternalName());
        if (length > 0) {
            attribute(sb, "columnsize", String.valueOf(length));
        }
        if (precision != null) {
            attribute(sb, "precision", precision);
        }
        if (scale != null) {
            attribute(sb, "scale", scale);
        }
        for (Map.Entry<String, String> p : properties.entrySet()) {
            if (p.getValue() != null && !p.getKey().equals("IsReadOnly")) {
                attribute(sb, p.getKey().indexOf(':') < 0 ? "other:" + p.getKey() : p.getKey(), p.getValue().replace(" ", ""));
            }
        }
        attribute(sb, "desc", description);
        return sb.append(" />").toString();
    }

    private static void attribute(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(StringUtils.xmlEscape(value)).append('"');
        }
    }
}
