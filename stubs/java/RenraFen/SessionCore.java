package RenraFen;

// Stand-in for the URL session component that DelegatingSession drives: holds the properties set on it and raises its events when its operations are called.
public class SessionCore extends ComponentStub {
    public boolean initializing;

    public SessionCore(SessionListener events, Object owner) {
        super(SessionListener.class, events, owner);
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

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setRetries(int value) throws CipherException {
        set("Retries", value);
    }

    public void setCharset(String value) throws CipherException {
        set("Charset", value);
    }

    public void setPath(String value) throws CipherException {
        set("Path", value);
    }

    public void setMaxLength(int value) throws CipherException {
        set("MaxLength", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }

    public void setDelay(int value) throws CipherException {
        set("Delay", value);
    }

    public void setFlags(long value) throws CipherException {
        set("Flags", value);
    }

    public void setHeader(String value) throws CipherException {
        set("Header", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void send(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String getValue(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
