package RenraFen;

// Stand-in for the URL receiver component that DelegatingReceiver drives: holds the properties set on it and raises its events when its operations are called.
public class ReceiverCore extends ComponentStub {
    public boolean initializing;

    public ReceiverCore(ReceiverBase events, Object owner) {
        super(ReceiverBase.class, events, owner);
    }

    public void setUseSsl(boolean value) throws CipherException {
        set("UseSsl", value);
    }

    public void setUrl(String value) throws CipherException {
        set("Url", value);
    }

    public void setProxy(String value) throws CipherException {
        set("Proxy", value);
    }

    public void setLocalHost(String value) throws CipherException {
        set("LocalHost", value);
    }

    public void setKeepAlive(boolean value) throws CipherException {
        set("KeepAlive", value);
    }

    public void setUseCache(boolean value) throws CipherException {
        set("UseCache", value);
    }

    public void setCache(boolean value) throws CipherException {
        set("Cache", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String getValue(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
