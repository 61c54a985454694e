package RenraFen;

import java.security.PrivateKey;

// EdDSA private key from its raw seed (RFC 8032); PKCS#8 encoding (RFC 8410).
class EdDsaPrivateKey implements PrivateKey {
    private byte[] raw;
    private byte[] publicKey;
    private String oid;
    private EdDsaParameterSpec spec;

    public EdDsaPrivateKey(byte[] raw, byte[] publicKey, String oid, EdDsaParameterSpec spec) {
        this.raw = raw.clone();
        this.publicKey = publicKey;
        this.oid = oid == null || oid.length() == 0 ? EdDsaPublicKey.oid(spec) : oid;
        this.spec = spec;
    }

    public int getKeySize() {
        return EdDsaPublicKey.isEd448(spec) ? 456 : 256;
    }

    public String getAlgorithm() {
        return "EdDSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return encode(raw, oid);
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    static byte[] encode(byte[] raw, String oid) {
        DerEncoder inner = new DerEncoder();
        inner.writeBytes(raw);
        DerEncoder e = new DerEncoder();
        e.writeSequenceStart();
        e.writeInt(0);
        e.writeSequenceStart();
        e.writeOid(oid);
        e.writeSequenceEnd();
        e.writeBytes(inner.toByteArray());
        e.writeSequenceEnd();
        return e.toByteArray();
    }
}
