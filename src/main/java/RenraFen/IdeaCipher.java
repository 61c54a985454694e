package RenraFen;

// IDEA: CBC with an IV, ECB without, PKCS#5 padding.
class IdeaCipher extends SymmetricAlgorithm {
    private IdeaBlockCipher cipher;

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        try {
            cipher = new IdeaBlockCipher(key, iv, iv == null ? BlockModeBase.ECB : BlockModeBase.CBC, 1, encrypt ? 0 : 1);
        } catch (CipherException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public byte[] process(byte[] data) throws CryptoException {
        if (cipher == null) {
            throw new CryptoException("Cipher is not initialized.");
        }
        try {
            return cipher.process(data);
        } catch (CipherException e) {
            throw new CryptoException(e.getMessage());
        }
    }
}
