package RenraFen;

// The settings a session's commands run with (the server's settings) and the server's log
final class ExecutionOptions {
    public final ServerSettings settings;
    private final ServerBase server;

    public ExecutionOptions(ServerBase server, ServerSettings settings) {
        this.server = server;
        this.settings = settings;
    }

    public String getName() {
        return server.getName();
    }

    // An error met while building metadata rows: logged, the rows go on.
    public void report(int level, String id, String message) {
        log(level, id, message);
    }

    public void log(int level, String id, String message) {
        server.log(level, id, message);
    }
}
