package RenraFen;

// A handle on an open provider connection: its properties by name, and close.
public interface ConnectionHandle {
    String getProperty(String name);

    void setProperty(String name, String value) throws Exception;

    void close() throws Exception;
}
