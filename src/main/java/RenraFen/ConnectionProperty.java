package RenraFen;

// Names of connection properties the server's catalog reads
final class ConnectionProperty {
    public static final String ExpandCatalogSchemas = "ExpandCatalogSchemas";

    private ConnectionProperty() {
    }
}
