package RenraFen;

// Stand-in for the SQL session component that SessionClient drives: holds the properties set on it and raises its events when its operations are called.
public class Session extends ComponentStub {
    public boolean initializing;

    public Session(SqlSessionEvents events, Object owner) {
        super(SqlSessionEvents.class, events, owner);
    }

    public void setAutoCommit(boolean value) throws CipherException {
        set("AutoCommit", value);
    }

    public void setHost(String value) throws CipherException {
        set("Host", value);
    }

    public void setKey(byte[] value) throws CipherException {
        set("Key", value);
    }

    public void setIv(byte[] value) throws CipherException {
        set("Iv", value);
    }

    public void setSalt(byte[] value) throws CipherException {
        set("Salt", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setCompression(boolean value) throws CipherException {
        set("Compression", value);
    }

    public void setEncrypted(boolean value) throws CipherException {
        set("Encrypted", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String execute(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
