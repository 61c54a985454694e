package RenraFen;

// Stand-in for the SSH shell component that SshClient drives: holds the properties set on it and raises its events when its operations are called.
public class SshClientEngine extends ComponentStub {
    public boolean initializing;

    public SshClientEngine(SshCallbacks events, Object owner) {
        super(SshCallbacks.class, events, owner);
    }

    public void setStrictMode(boolean value) throws CipherException {
        set("StrictMode", value);
    }

    public void setVerbosity(int value) throws CipherException {
        set("Verbosity", value);
    }

    public void setProtocolVersion(int value) throws CipherException {
        set("ProtocolVersion", value);
    }

    public void setCompression(String value) throws CipherException {
        set("Compression", value);
    }

    public void setCiphers(String value) throws CipherException {
        set("Ciphers", value);
    }

    public void setMacs(String value) throws CipherException {
        set("Macs", value);
    }

    public void setUsername(String value) throws CipherException {
        set("Username", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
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
