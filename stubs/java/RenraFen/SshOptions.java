package RenraFen;

// Stand-in for the algorithm settings of the SSH session component (the base of SshSessionEngine): holds the properties set on it.
public abstract class SshOptions extends ComponentStub {
    protected SshOptions(Class<?> eventType, Object events, Object owner) {
        super(eventType, events, owner);
    }

    public void setCompressionAlgorithms(String value) throws CipherException {
        set("CompressionAlgorithms", value);
    }

    public void setCipherAlgorithms(String value) throws CipherException {
        set("CipherAlgorithms", value);
    }

    public void setKeyExchangeAlgorithms(String value) throws CipherException {
        set("KeyExchangeAlgorithms", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }
}
