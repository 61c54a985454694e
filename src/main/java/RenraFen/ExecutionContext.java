package RenraFen;

// What a GRANT/REVOKE runs against: the server's accounts
final class ExecutionContext {
    public final MySqlServer server;

    public ExecutionContext(MySqlServer server) {
        this.server = server;
    }
}
