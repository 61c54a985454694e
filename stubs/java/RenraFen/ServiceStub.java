package RenraFen;

// Stand-in for the service stub component that ServiceClient drives: holds the properties set on it and raises its events when its operations are called.
public class ServiceStub extends ComponentStub {
    public boolean initializing;

    public ServiceStub(ServiceStubListener events, Object owner) {
        super(ServiceStubListener.class, events, owner);
    }

    public void setReuseConnection(boolean value) throws CipherException {
        set("ReuseConnection", value);
    }

    public void setChannelType(int value) throws CipherException {
        set("ChannelType", value);
    }

    public void setUserAgent(String value) throws CipherException {
        set("UserAgent", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String lookup(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
