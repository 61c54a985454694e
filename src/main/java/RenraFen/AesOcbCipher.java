package RenraFen;

// AES-OCB: neither the JDK nor this build implements it; creating it fails with a clear error.
class AesOcbCipher extends SymmetricAlgorithm {
    AesOcbCipher() throws CryptoException {
        throw new CryptoException("Could not create symmetric algorithm: \"AES-OCB\" is not available.");
    }

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        throw new CryptoException("\"AES-OCB\" is not available.");
    }

    public byte[] process(byte[] data) throws CryptoException {
        throw new CryptoException("\"AES-OCB\" is not available.");
    }
}
