package RenraFen;

import java.security.PublicKey;

// EdDSA public key from its raw bytes (RFC 8032); X.509 SubjectPublicKeyInfo encoding (RFC 8410).
class EdDsaPublicKey implements PublicKey {
    private byte[] raw;
    private EdDsaParameterSpec spec;

    public EdDsaPublicKey(byte[] raw, EdDsaParameterSpec spec) {
        this.raw = raw.clone();
        this.spec = spec;
    }

    public int getKeySize() {
        return isEd448(spec) ? 456 : 256;
    }

    public String getAlgorithm() {
        return "EdDSA";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return encode(raw, spec);
    }

    static boolean isEd448(EdDsaParameterSpec spec) {
        return spec.getAlgorithm() == 4 || spec.getAlgorithm() == 6;
    }

    static String oid(EdDsaParameterSpec spec) {
        return isEd448(spec) ? "1.3.101.113" : "1.3.101.112";
    }

    static byte[] encode(byte[] raw, EdDsaParameterSpec spec) {
        DerEncoder e = new DerEncoder();
        e.writeSequenceStart();
        e.writeSequenceStart();
        e.writeOid(oid(spec));
        e.writeSequenceEnd();
        e.writeBitString(raw);
        e.writeSequenceEnd();
        return e.toByteArray();
    }
}
