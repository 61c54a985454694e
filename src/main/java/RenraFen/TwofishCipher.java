package RenraFen;

// Twofish: neither the JDK nor this build implements it; creating it fails with a clear error.
class TwofishCipher extends SymmetricAlgorithm {
    TwofishCipher() throws CryptoException {
        throw new CryptoException("Could not create symmetric algorithm: \"Twofish\" is not available.");
    }

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        throw new CryptoException("\"Twofish\" is not available.");
    }

    public byte[] process(byte[] data) throws CryptoException {
        throw new CryptoException("\"Twofish\" is not available.");
    }
}
