package RenraFen;

// AES-CCM with a 16-byte tag, over CryptoHelper; the IV is the 7..13 byte nonce.
class AesCcmCipher extends SymmetricAlgorithm {
    private CryptoHelper ccm;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        try {
            ccm = new CryptoHelper();
            ccm.init("aes-ccm", key, iv, !encrypt, 0, 0);
            ccm.initAead(iv, 16, new byte[0]);
        } catch (Exception e) {
            throw new CryptoException("Could not initialize AES-CCM: " + CipherException.describe(e));
        }
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (ccm == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        try {
            return ccm.doFinal(data, 0, data.length, true);
        } catch (Exception e) {
            throw new CryptoException("AES-CCM failed: " + CipherException.describe(e));
        }
    }
}
