package RenraFen;

// Stand-in for the SSH client component that SshListenerBridge drives: holds the properties set on it and raises its events when its operations are called.
public class SshBridgeEngine extends SshClientBase {
    public boolean configuring;

    public SshBridgeEngine(SshEvents events, Object owner) {
        super(SshEvents.class, events, owner);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setLevel(int value) throws CipherException {
        set("Level", value);
    }

    public void setVersion(int value) throws CipherException {
        set("Version", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String config(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
