package RenraFen;

// Stand-in for the SQL connection component that CallbackClient drives: holds the properties set on it and raises its events when its operations are called.
public class ConnectionEngine extends ComponentStub {
    public boolean initializing;

    public ConnectionEngine(ConnectionEvents events, Object owner) {
        super(ConnectionEvents.class, events, owner);
    }

    public void setAutoCommit(boolean value) throws CipherException {
        set("AutoCommit", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setName(String value) throws CipherException {
        set("Name", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String execute(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
