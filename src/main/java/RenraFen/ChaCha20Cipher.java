package RenraFen;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// ChaCha20 stream cipher (RFC 8439, 12-byte nonce, block counter 1), run by the JDK 11+ "ChaCha20" cipher.
class ChaCha20Cipher extends SymmetricAlgorithm {
    private Cipher cipher;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        try {
            AlgorithmParameterSpec spec = (AlgorithmParameterSpec)Class.forName("javax.crypto.spec.ChaCha20ParameterSpec")
                .getConstructor(byte[].class, int.class).newInstance(iv, 1);
            cipher = Cipher.getInstance("ChaCha20");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), spec);
        } catch (Exception e) {
            throw new CryptoException("Could not initialize ChaCha20: " + CipherException.describe(e));
        }
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (cipher == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException("ChaCha20 failed: " + CipherException.describe(e));
        }
    }
}
