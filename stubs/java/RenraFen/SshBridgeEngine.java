package RenraFen;

// Stand-in for the SSH client component that SshListenerBridge drives: holds the properties set on it and raises its events when its operations are called.
public class SshBridgeEngine extends SshClientBase {
    public boolean configuring;

    public SshBridgeEngine(SshEvents events, Object owner) {
        super(SshEvents.class, events, owner);
    }

    public void setEnabled(boolean value) throws ClientException {
        set("Enabled", value);
    }

    public void setLevel(int value) throws ClientException {
        set("Level", value);
    }

    public void setVersion(int value) throws ClientException {
        set("Version", value);
    }

    public void setUser(String value) throws ClientException {
        set("User", value);
    }

    public void setPassword(String value) throws ClientException {
        set("Password", value);
    }

    public void setTimeout(int value) throws ClientException {
        set("Timeout", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String config(String text) throws ClientException {
        raise(text);
        return option(text);
    }
}
