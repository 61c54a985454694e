package RenraFen;

// Stand-in for the algorithm settings of the SSH connection component (the base of SshConnection): holds the properties set on it.
public abstract class SshSettings extends ComponentStub {
    protected SshSettings(Class<?> eventType, Object events, Object owner) {
        super(eventType, events, owner);
    }

    public void setCompressionAlgorithms(String value) throws CipherException {
        set("CompressionAlgorithms", value);
    }

    public void setEncryptionAlgorithms(String value) throws CipherException {
        set("EncryptionAlgorithms", value);
    }

    public void setHostKeyAlgorithms(String value) throws CipherException {
        set("HostKeyAlgorithms", value);
    }

    public void setPort(int value) throws CipherException {
        set("Port", value);
    }
}
