package RenraFen;

// Makes new op contexts on a connection (one per worker of a multi-threaded op).
public class DataAccess {
    private final ConnectionHolder connection;

    public DataAccess(ConnectionHolder connection) {
        this.connection = connection;
    }

    public RecordBuilder newContext() throws RecordException {
        return new RecordBuilder(connection, Records.create());
    }
}
