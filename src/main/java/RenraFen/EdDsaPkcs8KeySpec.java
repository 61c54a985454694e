package RenraFen;

import java.security.spec.PKCS8EncodedKeySpec;

// PKCS#8 key spec of a raw EdDSA private key, for a JCE key factory.
class EdDsaPkcs8KeySpec extends PKCS8EncodedKeySpec {
    public EdDsaPkcs8KeySpec(byte[] raw, EdDsaParameterSpec spec) {
        super(EdDsaPrivateKey.encode(raw, EdDsaPublicKey.oid(spec)));
    }
}
