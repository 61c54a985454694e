package RenraFen;

import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Random bytes from an RC4 key stream (JDK ARCFOUR) keyed with 32 bytes of the JDK's SecureRandom.
class Rc4Random extends RandomNumberGenerator {
    private Cipher rc4;

    Rc4Random() throws CryptoException {
        try {
            byte[] seed = new byte[32];
            new SecureRandom().nextBytes(seed);
            rc4 = Cipher.getInstance("ARCFOUR");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seed, "ARCFOUR"));
            rc4.update(new byte[768]);
        } catch (Exception e) {
            throw new CryptoException("Could not create RC4 generator: " + CipherException.describe(e));
        }
    }

    public void nextBytes(byte[] out) {
        byte[] stream = rc4.update(new byte[out.length]);
        System.arraycopy(stream, 0, out, 0, out.length);
    }
}
