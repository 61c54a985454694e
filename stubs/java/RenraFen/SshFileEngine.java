package RenraFen;

// Stand-in for the SSH file transfer component that SshClientAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class SshFileEngine extends ComponentStub {
    public boolean initializing;

    public SshFileEngine(SshClientCallback events, Object owner) {
        super(SshClientCallback.class, events, owner);
    }

    public void setConnected(boolean value) throws CipherException {
        set("Connected", value);
    }

    public void setHost(String value) throws CipherException {
        set("Host", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setRemotePath(String value) throws CipherException {
        set("RemotePath", value);
    }

    public void setLocalPort(int value) throws CipherException {
        set("LocalPort", value);
    }

    public void setOverwrite(boolean value) throws CipherException {
        set("Overwrite", value);
    }

    public void setLocalFile(String value) throws CipherException {
        set("LocalFile", value);
    }

    public void setRemoteFile(String value) throws CipherException {
        set("RemoteFile", value);
    }

    public void setFileFilter(String value) throws CipherException {
        set("FileFilter", value);
    }

    public void setProxyHost(String value) throws CipherException {
        set("ProxyHost", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setRetryCount(int value) throws CipherException {
        set("RetryCount", value);
    }

    public void setKeyFile(String value) throws CipherException {
        set("KeyFile", value);
    }

    // Keeps the request's text as property Request and raises the engine's events for it.
    public void send(RequestMessage message) throws CipherException {
        set("Request", message.getField(message.getFieldCount() - 1));
        raise(message.getField(message.getFieldCount() - 1));
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String config(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
