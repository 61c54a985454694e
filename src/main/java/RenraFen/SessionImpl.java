package RenraFen;

// A query bound to the connection it runs on
public class SessionImpl extends QueryRequest {
    private final ConnectionHolder connection;

    public SessionImpl(ConnectionHolder connection, QueryRequest request) {
        super(request.getNode());
        this.connection = connection;
    }

    public ConnectionHolder getConnection() {
        return connection;
    }
}
