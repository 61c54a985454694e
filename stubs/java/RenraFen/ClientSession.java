package RenraFen;

// Stand-in for the mail (IMAP/POP) session component that SessionWrapper drives: holds the properties set on it and raises its events when its operations are called.
public class ClientSession extends ComponentStub {
    public boolean loadingDefaults;

    public ClientSession(MailEvents events, Object owner) {
        super(MailEvents.class, events, owner);
    }

    public void setAutoDecode(boolean value) throws CipherException {
        set("AutoDecode", value);
    }

    public void setMaxMessages(int value) throws CipherException {
        set("MaxMessages", value);
    }

    public void setIncludeBody(boolean value) throws CipherException {
        set("IncludeBody", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setMailbox(String value) throws CipherException {
        set("Mailbox", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setServer(String value) throws CipherException {
        set("Server", value);
    }

    public void setReadOnly(boolean value) throws CipherException {
        set("ReadOnly", value);
    }

    public void setSearchCriteria(String value) throws CipherException {
        set("SearchCriteria", value);
    }

    public void setHashAlgorithm(String value) throws CipherException {
        set("HashAlgorithm", value);
    }

    public void setProxyServer(String value) throws CipherException {
        set("ProxyServer", value);
    }

    public void setProxyPort(int value) throws CipherException {
        set("ProxyPort", value);
    }

    public void setMaxRetries(int value) throws CipherException {
        set("MaxRetries", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setLocalHost(String value) throws CipherException {
        set("LocalHost", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void send(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String query(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
