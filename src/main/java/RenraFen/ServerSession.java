package RenraFen;

// Base of a remoting server's sessions: keeps the parameters the server configured it with
abstract class ServerSession implements SessionHandle {
    protected SessionParams params;

    public void configure(SessionParams params) {
        this.params = params;
    }
}
