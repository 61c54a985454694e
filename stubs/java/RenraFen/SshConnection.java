package RenraFen;

// Stand-in for the SSH connection component that SshConfigAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class SshConnection extends SshSettings {
    public boolean initializing;

    public SshConnection(SshConfigCallback events, Object owner) {
        super(SshConfigCallback.class, events, owner);
    }

    public void setConnected(boolean value) throws CipherException {
        set("Connected", value);
    }

    public void setKeepAliveInterval(int value) throws CipherException {
        set("KeepAliveInterval", value);
    }

    public void setAuthMode(int value) throws CipherException {
        set("AuthMode", value);
    }

    public void setSshUser(String value) throws CipherException {
        set("SshUser", value);
    }

    public void setSshHost(String value) throws CipherException {
        set("SshHost", value);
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
