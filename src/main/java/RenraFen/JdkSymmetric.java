package RenraFen;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Symmetric cipher run by a JDK (JCE) Cipher: block ciphers CBC/PKCS5 with an IV, ECB/PKCS5 without; stream and AEAD ciphers as named.
class JdkSymmetric extends SymmetricAlgorithm {
    private String keyAlgorithm;
    private String transformation;
    private String provider;
    private boolean block;
    private Cipher cipher;

    // block: the transformation is "<keyAlgorithm>/<mode>/PKCS5Padding" chosen by the IV.
    JdkSymmetric(String keyAlgorithm, String transformation, boolean block, String provider) {
        this.keyAlgorithm = keyAlgorithm;
        this.transformation = transformation;
        this.block = block;
        this.provider = provider;
    }

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        String t = block ? keyAlgorithm + (iv == null ? "/ECB/PKCS5Padding" : "/CBC/PKCS5Padding") : transformation;
        try {
            cipher = provider == null ? Cipher.getInstance(t) : Cipher.getInstance(t, provider);
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            SecretKeySpec k = new SecretKeySpec(key, keyAlgorithm);
            if (iv == null) {
                cipher.init(mode, k);
            } else if (t.contains("GCM")) {
                cipher.init(mode, k, new GCMParameterSpec(128, iv));
            } else {
                cipher.init(mode, k, new IvParameterSpec(iv));
            }
        } catch (Exception e) {
            throw new CryptoException("Could not initialize " + t + ": " + CipherException.describe(e));
        }
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (cipher == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException("Cipher failed: " + CipherException.describe(e));
        }
    }
}
