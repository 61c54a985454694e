package RenraFen;

// Stand-in for the request stub component that SoapRequestClient drives: holds the properties set on it and raises its events when its operations are called.
public class RequestStub extends ComponentStub {
    public boolean initializing;

    public RequestStub(ResponseHandler events, Object owner) {
        super(ResponseHandler.class, events, owner);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setLevel(int value) throws CipherException {
        set("Level", value);
    }

    public void setPrefix(String value) throws CipherException {
        set("Prefix", value);
    }

    public void setOffset(int value) throws CipherException {
        set("Offset", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void send(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String execute(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
