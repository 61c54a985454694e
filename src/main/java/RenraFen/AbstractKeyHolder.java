package RenraFen;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

// Holder of an asymmetric key pair as JDK keys; keyType 3 = EC, 4 = EdDSA.
abstract class AbstractKeyHolder {
    public int keyType = 0;
    public PublicKey javaPublicKey = null;
    public PrivateKey javaPrivateKey = null;

    public abstract int getKeySize();

    // JCE key factory of the algorithm from the named provider.
    protected KeyFactory getKeyFactory(String algorithm, String provider) throws Exception {
        return KeyFactory.getInstance(algorithm, provider);
    }
}
