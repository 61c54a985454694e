package RenraFen;

// Stand-in for the XMPP client component that XmppAgent drives (and that owns ModelWrapper roster entries): holds the properties set on it and raises its events when its operations are called.
public class ModelOwner extends ComponentStub {
    public boolean initializing;

    public ModelOwner(XmppCallbacks events, Object owner) {
        super(XmppCallbacks.class, events, owner);
    }

    public void setSslEnabled(boolean value) throws CipherException {
        set("SslEnabled", value);
    }

    public void setAuthDomain(String value) throws CipherException {
        set("AuthDomain", value);
    }

    public void setAuthMethods(String value) throws CipherException {
        set("AuthMethods", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }

    public void setServerDomain(String value) throws CipherException {
        set("ServerDomain", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setServer(String value) throws CipherException {
        set("Server", value);
    }

    public void setLocalHost(String value) throws CipherException {
        set("LocalHost", value);
    }

    public void setResource(String value) throws CipherException {
        set("Resource", value);
    }

    public void setStatusMessage(String value) throws CipherException {
        set("StatusMessage", value);
    }

    public void setPresence(int value) throws CipherException {
        set("Presence", value);
    }

    public void setMode(int value) throws CipherException {
        set("Mode", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setFirewallHost(String value) throws CipherException {
        set("FirewallHost", value);
    }

    public void setFirewallUser(String value) throws CipherException {
        set("FirewallUser", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void sendRequest(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String config(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
