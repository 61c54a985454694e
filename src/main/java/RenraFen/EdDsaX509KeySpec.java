package RenraFen;

import java.security.spec.X509EncodedKeySpec;

// X.509 key spec of a raw EdDSA public key, for a JCE key factory.
class EdDsaX509KeySpec extends X509EncodedKeySpec {
    public EdDsaX509KeySpec(byte[] raw, EdDsaParameterSpec spec) {
        super(EdDsaPublicKey.encode(raw, spec));
    }
}
