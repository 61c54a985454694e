package RenraFen;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// MAC run by a JDK (JCE) Mac; provider null = default providers.
class JdkHmac extends KeyedHashAlgorithm {
    private Mac mac;

    JdkHmac(String algorithm, String provider) throws CryptoException {
        try {
            mac = provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
        } catch (Exception e) {
            throw new CryptoException("Could not create keyed hash algorithm \"" + algorithm + "\": " + CipherException.describe(e));
        }
    }

    JdkHmac(String algorithm) throws CryptoException {
        this(algorithm, null);
    }

    public void setKey(byte[] key) throws CryptoException {
        try {
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (Exception e) {
            throw new CryptoException("Invalid MAC key: " + CipherException.describe(e));
        }
    }

    public void update(byte[] data, int offset, int length) {
        mac.update(data, offset, length);
    }

    public byte[] digest() {
        return mac.doFinal();
    }

    public int getMacSize() {
        return mac.getMacLength();
    }
}
