package RenraFen;

// Access to a connection's properties by name (a Record of settings, or a wrapped ConnectionHandle).
public interface ConnectionProperties {
    String getProperty(String name) throws RecordException;

    void setProperty(String name, String value) throws RecordException;

    /**
     * Shorthand alias; implementations override getProperty, which this always calls.
     */
    default String get(String name) throws RecordException {
        return getProperty(name);
    }
}
