package RenraFen;

// Case-insensitive, null-safe comparison of field names.
class NameMatcher {
    static boolean matches(String name, String value) {
        return name == null ? value == null : name.equalsIgnoreCase(value);
    }
}
