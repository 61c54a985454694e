package RenraFen;

import java.security.MessageDigest;

// Hash algorithm run by a JDK (JCE) MessageDigest; provider null = default providers.
class JdkHash extends HashAlgorithm {
    private MessageDigest md;

    JdkHash(String algorithm, String provider) throws CryptoException {
        try {
            md = provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
        } catch (Exception e) {
            throw new CryptoException("Could not create hash algorithm \"" + algorithm + "\": " + CipherException.describe(e));
        }
    }

    JdkHash(String algorithm) throws CryptoException {
        this(algorithm, null);
    }

    public void update(byte[] data, int offset, int length) {
        md.update(data, offset, length);
    }

    public byte[] digest() {
        return md.digest();
    }

    public void reset() {
        md.reset();
    }

    public int getDigestSize() {
        return md.getDigestLength();
    }
}
