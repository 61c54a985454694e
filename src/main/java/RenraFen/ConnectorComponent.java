package RenraFen;

// A component that names the connector it belongs to.
public interface ConnectorComponent {
    String getConnectorGuid();
}
