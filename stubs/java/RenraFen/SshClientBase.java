package RenraFen;

// Stand-in for the algorithm settings of the SSH client component (the base of SshBridgeEngine): holds the properties set on it.
public abstract class SshClientBase extends ComponentStub {
    protected SshClientBase(Class<?> eventType, Object events, Object owner) {
        super(eventType, events, owner);
    }

    public void setCompressionAlgorithms(String value) throws CipherException {
        set("CompressionAlgorithms", value);
    }

    public void setEncryptionAlgorithms(String value) throws CipherException {
        set("EncryptionAlgorithms", value);
    }

    public void setAcceptedHostKey(String value) throws CipherException {
        set("AcceptedHostKey", value);
    }

    public void setKexAlgorithms(String value) throws CipherException {
        set("KexAlgorithms", value);
    }

    public void setMacAlgorithms(String value) throws CipherException {
        set("MacAlgorithms", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }

    public void setPublicKeyAlgorithms(String value) throws CipherException {
        set("PublicKeyAlgorithms", value);
    }
}
