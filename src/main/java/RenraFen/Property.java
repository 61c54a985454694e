package RenraFen;

// A named property of a component, read (no value) or written (with a value) through its property handler
class Property {
    private final String name;
    private final String value;
    private final boolean read;

    Property(String name) {
        this.name = name;
        this.value = null;
        this.read = true;
    }

    Property(String name, String value) {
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

    public boolean named(String other) {
        return hasName(other);
    }

    public String getValue() {
        return value;
    }

    public int getIntValue() {
        return Integer.parseInt(value.trim());
    }

    public boolean getBooleanValue() {
        return Boolean.parseBoolean(value);
    }
}
