package RenraFen;

// Stand-in for the algorithm settings of the SSH agent client component (the base of SshAgentEngine): holds the properties set on it.
public abstract class SshClientOptions extends ComponentStub {
    protected SshClientOptions(Class<?> eventType, Object events, Object owner) {
        super(eventType, events, owner);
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

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }
}
