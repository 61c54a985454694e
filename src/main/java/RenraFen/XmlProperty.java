package RenraFen;

// A named property read or written through a component's getProperty
class XmlProperty {
    private final String name;
    private final String value;
    private final boolean read;

    XmlProperty(String name) {
        this.name = name;
        this.value = null;
        this.read = true;
    }

    XmlProperty(String name, String value) {
        this.name = name;
        this.value = value;
        this.read = false;
    }

    public String getName() {
        return name;
    }

    public boolean hasName(String other) {
        return name.equalsIgnoreCase(other);
    }

    public boolean isRead() {
        return read;
    }

    public String getStringValue() {
        return value;
    }

    public boolean getBooleanValue() {
        return Boolean.parseBoolean(value);
    }
}
