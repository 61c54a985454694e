package RenraFen;

// Stand-in for the SSH session component that SshSession drives: holds the properties set on it and raises its events when its operations are called.
public class SshSessionEngine extends SshOptions {
    public boolean initializing;

    public SshSessionEngine(SshCallback events, Object owner) {
        super(SshCallback.class, events, owner);
    }

    public void setStrictHostKey(boolean value) throws CipherException {
        set("StrictHostKey", value);
    }

    public void setRetries(int value) throws CipherException {
        set("Retries", value);
    }

    public void setLogLevel(int value) throws CipherException {
        set("LogLevel", value);
    }

    public void setHost(String value) throws CipherException {
        set("Host", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String executeCommand(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
