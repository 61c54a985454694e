package RenraFen;

import java.nio.charset.StandardCharsets;

// Stand-in for the TLS engine that TlsEngineAdapter drives: holds the properties set on it and raises its events when data is fed or written or a handshake starts.
public class TlsEngine extends ComponentStub {
    public boolean configuring;

    public TlsEngine(TlsCallback events, Object owner) {
        super(TlsCallback.class, events, owner);
    }

    public void setDebug(boolean value) throws CipherException {
        set("Debug", value);
    }

    public void setClientMode(boolean value) throws CipherException {
        set("ClientMode", value);
    }

    public void setVerifyPeer(boolean value) throws CipherException {
        set("VerifyPeer", value);
    }

    public void setProtocolName(String value) throws CipherException {
        set("ProtocolName", value);
    }

    public void setBufferSize(int value) throws CipherException {
        set("BufferSize", value);
    }

    public void setSignatureAlgorithms(String value) throws CipherException {
        set("SignatureAlgorithms", value);
    }

    public void setEcCurves(String value) throws CipherException {
        set("EcCurves", value);
    }

    public void setKeyShareGroups(String value) throws CipherException {
        set("KeyShareGroups", value);
    }

    public void setSignatureSchemes(String value) throws CipherException {
        set("SignatureSchemes", value);
    }

    public void setSupportedGroups(String value) throws CipherException {
        set("SupportedGroups", value);
    }

    public void addCertificate(RequestMessage certificate) throws CipherException {
        set("Certificate", certificate.getField(1));
    }

    public String getOption(String key) throws CipherException {
        return option(key);
    }

    public void feedData(byte[] data, int offset, int length, int encrypt) throws CipherException {
        raise(new String(data, offset, length, StandardCharsets.UTF_8));
    }

    public void writeData(byte[] data, int offset, int length) throws CipherException {
        raise(new String(data, offset, length, StandardCharsets.UTF_8));
    }

    public void startHandshake() throws CipherException {
        raise(option("ProtocolName"));
    }
}
