package RenraFen;

// Base of the block ciphers run by a BlockModeBase engine: CBC with an IV, ECB without, PKCS#5 padding.
abstract class BlockModeAlgorithm extends SymmetricAlgorithm {
    private BlockModeBase cipher;

    // the engine for the key and IV, in the given mode (BlockModeBase.ECB/CBC) and direction (0 encrypt, 1 decrypt), padding on
    abstract BlockModeBase create(byte[] key, byte[] iv, int mode, int direction);

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        try {
            cipher = create(key, iv, iv == null ? BlockModeBase.ECB : BlockModeBase.CBC, encrypt ? 0 : 1);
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
