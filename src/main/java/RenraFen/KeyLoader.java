package RenraFen;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

// Loads a PEM "PRIVATE KEY" (PKCS#8) into a KeyHandle with the JDK key factory of its algorithm.
class KeyLoader {
    static void load(KeyHandle key, String pem) {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.getDecoder().decode(body);
        PrivateKeyData info = new PrivateKeyData();
        info.decode(der);
        String oid = info.keyAlgorithm.first.oid;
        String algorithm = oid.equals("1.2.840.113549.1.1.1") ? "RSA" : oid.equals("1.2.840.10045.2.1") ? "EC"
            : oid.equals("1.2.840.10040.4.1") ? "DSA" : oid.equals("1.3.101.112") ? "Ed25519" : oid.equals("1.3.101.113") ? "Ed448" : oid;
        try {
            key.privateKey = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new CipherException(e, 280, "Could not load private key: " + CipherException.describe(e));
        }
    }
}
