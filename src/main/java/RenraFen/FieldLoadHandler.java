package RenraFen;

// Loads the columns of one source on its connection.
public class FieldLoadHandler {
    private final ConnectionHolder connection;
    private final DataExtensionSource source;

    public FieldLoadHandler(ConnectionHolder connection, DataExtensionSource source) {
        this.connection = connection;
        this.source = source;
    }

    public void load() throws Exception {
        source.loadColumns();
    }
}
