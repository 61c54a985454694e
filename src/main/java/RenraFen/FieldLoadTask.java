package RenraFen;

// A column load of one source, run on the caller's thread (a WorkerQueue thread).
public class FieldLoadTask {
    private final ConnectionHolder connection;
    private final FieldLoadHandler handler;

    public FieldLoadTask(ConnectionHolder connection, FieldLoadHandler handler) {
        this.connection = connection;
        this.handler = handler;
    }

    public void run(boolean wait) throws Exception {
        handler.load();
    }
}
