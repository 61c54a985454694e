package RenraFen;

// Stand-in for the algorithm settings of the SSH client component (the base of SshBridgeEngine): holds the properties set on it.
public abstract class SshClientBase extends ComponentStub {
    protected SshClientBase(Class<?> eventType, Object events, Object owner) {
        super(eventType, events, owner);
    }

    public void setCompressionAlgorithms(String value) throws ClientException {
        set("CompressionAlgorithms", value);
    }

    public void setEncryptionAlgorithms(String value) throws ClientException {
        set("EncryptionAlgorithms", value);
    }

    public void setAcceptedHostKey(String value) throws ClientException {
        set("AcceptedHostKey", value);
    }

    public void setKexAlgorithms(String value) throws ClientException {
        set("KexAlgorithms", value);
    }

    public void setMacAlgorithms(String value) throws ClientException {
        set("MacAlgorithms", value);
    }

    public void setPort(int value) throws ClientException {
        set("Port", value);
    }

    public void setPublicKeyAlgorithms(String value) throws ClientException {
        set("PublicKeyAlgorithms", value);
    }
}
