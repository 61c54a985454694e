package RenraFen;

import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the symmetric cipher engine component driven by CallbackAdapter (not in the first commit):
// holds the properties set on it; transform() AES-encrypts the text (key = key data, or SHA-256 of the key password),
// returns it in hex or base64, and reports progress and status to its listener.
class CipherEngine {
    public boolean initializing;
    private StatusListener listener;
    private boolean hexEncoded;
    private int keySize;
    private int algorithm;
    private String keyPassword = "";
    private byte[] inputData = new byte[0];
    private byte[] keyData = new byte[0];
    private byte[] ivData = new byte[0];
    private String inputFile = "";
    private String outputFile = "";
    private boolean overwrite;
    private int paddingMode;
    private boolean useEncoding;

    CipherEngine(StatusListener listener, Object owner) {
        this.listener = listener;
    }

    public void setHexEncoded(boolean v) { hexEncoded = v; }
    public void setKeySize(int v) { keySize = v; }
    public void setAlgorithm(int v) { algorithm = v; }
    public void setKeyPassword(String v) { keyPassword = v; }
    public void setInputData(byte[] v) { inputData = v; }
    public void setKeyData(byte[] v) { keyData = v; }
    public void setIVData(byte[] v) { ivData = v; }
    public void setInputFile(String v) { inputFile = v; }
    public void setOutputFile(String v) { outputFile = v; }
    public void setOverwrite(boolean v) { overwrite = v; }
    public void setPaddingMode(int v) { paddingMode = v; }
    public void setUseEncoding(boolean v) { useEncoding = v; }

    public String transform(String input) throws CipherException {
        if (algorithm != 0) {
            throw new CipherException(101, "Algorithm " + algorithm + " is not available in this stand-in.");
        }
        try {
            byte[] key = keyData.length > 0 ? keyData : MessageDigest.getInstance("SHA-256").digest(keyPassword.getBytes("UTF-8"));
            key = java.util.Arrays.copyOf(key, keySize > 0 ? keySize / 8 : 16);
            Cipher c = Cipher.getInstance(ivData.length > 0 ? "AES/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding");
            if (ivData.length > 0) {
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivData));
            } else {
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            }
            byte[] out = c.doFinal(input.getBytes("UTF-8"));
            listener.onProgress(input.length(), 0);
            listener.onStatus(0, "Encrypted " + out.length + " bytes");
            return hexEncoded ? ByteUtils.parseOctets(out) : Base64.getEncoder().encodeToString(out);
        } catch (CipherException e) {
            throw e;
        } catch (Exception e) {
            throw new CipherException(e, 101, CipherException.describe(e));
        }
    }
}
