package RenraFen;

// Stand-in for the SSH agent client component that SshAgentAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class SshAgentEngine extends SshClientOptions {
    public boolean configuring;

    public SshAgentEngine(SshAgentEvents events, Object owner) {
        super(SshAgentEvents.class, events, owner);
    }

    public void setForwardAgent(boolean value) throws CipherException {
        set("ForwardAgent", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setRetryCount(int value) throws CipherException {
        set("RetryCount", value);
    }

    public void setTcpKeepAlive(boolean value) throws CipherException {
        set("TcpKeepAlive", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setAuthMethod(int value) throws CipherException {
        set("AuthMethod", value);
    }

    public void setHost(String value) throws CipherException {
        set("Host", value);
    }

    public void setIdentity(String value) throws CipherException {
        set("Identity", value);
    }

    public void setMaxPacketSize(long value) throws CipherException {
        set("MaxPacketSize", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String resolvePath(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
