package RenraFen;

// Stand-in for the request stub component that SoapRequestClient drives: holds the properties set on it and raises its events when its operations are called.
public class RequestStub extends ComponentStub {
    public boolean initializing;

    public RequestStub(ResponseHandler events, Object owner) {
        super(ResponseHandler.class, events, owner);
    }

    public void setEnabled(boolean value) throws ClientException {
        set("Enabled", value);
    }

    public void setLevel(int value) throws ClientException {
        set("Level", value);
    }

    public void setPrefix(String value) throws ClientException {
        set("Prefix", value);
    }

    public void setOffset(int value) throws ClientException {
        set("Offset", value);
    }

    public void setTimeout(int value) throws ClientException {
        set("Timeout", value);
    }

    public void send(RequestMessage message) throws ClientException {
        set("Certificate", text(message));
        raise(text(message));
    }

    public String execute(String text) throws ClientException {
        raise(text);
        return option(text);
    }
}
