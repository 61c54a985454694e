package RenraFen;

import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the password block cipher engine driven by EncryptedCallback (not in the first commit): holds its properties;
// encryptString() encrypts with 3DES (ECB, PKCS#5 when padded, else zero fill) under a PBKDF2 key from password (empty = one zero byte,
// the same HMAC key), salt and iterations (at least 1) with the set HMAC hash, reports the algorithm attributes and the encrypted value, and returns it in base64.
class BlockCipher {
    public boolean initializing;
    private EncryptionListener listener;
    private boolean padded;
    private String algorithm = "";
    private String hashAlgorithm = "";
    private String hashName = "";
    private String password = "";
    private int iterations;
    private String salt = "";

    BlockCipher(EncryptionListener listener, Object owner) {
        this.listener = listener;
    }

    public void setPadded(boolean v) { padded = v; }
    public void setAlgorithm(String v) { algorithm = v; }
    public void setHashAlgorithm(String v) { hashAlgorithm = v; }
    public void setHashName(String v) { hashName = v; }
    public void setPassword(String v) { password = v; }
    public void setIterations(int v) { iterations = v; }
    public void setSalt(String v) { salt = v; }

    public String encryptString(String value) throws CipherException {
        if (!"3DES".equalsIgnoreCase(algorithm)) {
            throw new CipherException(202, "Unsupported algorithm: " + algorithm);
        }
        try {
            byte[] pw = password.length() == 0 ? new byte[1] : password.getBytes("UTF-8");
            byte[] key = CryptoHelper.pbkdf2("HMAC" + hashAlgorithm.replace("-", ""), pw, salt.getBytes("UTF-8"), Math.max(iterations, 1), 24);
            byte[] data = value.getBytes("UTF-8");
            Cipher c = Cipher.getInstance(padded ? "DESede/ECB/PKCS5Padding" : "DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            String out = Base64.getEncoder().encodeToString(c.doFinal(padded ? data : java.util.Arrays.copyOf(data, (data.length + 7) / 8 * 8)));
            listener.onAttribute("algorithm", algorithm);
            listener.onAttribute("hash", hashName);
            listener.onEncrypted("1", "", "", out);
            return out;
        } catch (Exception e) {
            throw new CipherException(e, 202, CipherException.describe(e));
        }
    }
}
