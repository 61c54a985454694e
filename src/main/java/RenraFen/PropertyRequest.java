package RenraFen;

// A request to read or write one named property of a component (minimal version, as HttpClientRequest uses it).
public class PropertyRequest {
    private final String name;
    private final String value;

    // A read of the named property.
    public PropertyRequest(String name) {
        this(name, null);
    }

    // A write of the value into the named property.
    public PropertyRequest(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean hasName(String name) {
        return this.name.equalsIgnoreCase(name);
    }

    public boolean isRead() {
        return value == null;
    }

    public String getStringValue() {
        return value;
    }

    public int getIntValue() {
        return Integer.parseInt(value.trim());
    }

    public boolean getBooleanValue() {
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
