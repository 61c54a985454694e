package RenraFen;

import java.security.SecureRandom;

// Random number generator run by a JDK SecureRandom (algorithm null = the JDK default).
class JdkRandom extends RandomNumberGenerator {
    private SecureRandom random;

    JdkRandom(String algorithm, String provider) throws CryptoException {
        try {
            random = algorithm == null ? new SecureRandom()
                : provider == null ? SecureRandom.getInstance(algorithm) : SecureRandom.getInstance(algorithm, provider);
        } catch (Exception e) {
            throw new CryptoException("Could not create random number generator \"" + algorithm + "\": " + CipherException.describe(e));
        }
    }

    public void nextBytes(byte[] out) {
        random.nextBytes(out);
    }
}
