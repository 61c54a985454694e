package RenraFen;

// IDEA: neither the JDK nor this build implements it; creating it fails with a clear error.
class IdeaCipher extends SymmetricAlgorithm {
    IdeaCipher() throws CryptoException {
        throw new CryptoException("Could not create symmetric algorithm: \"IDEA\" is not available.");
    }

    public void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException {
        throw new CryptoException("\"IDEA\" is not available.");
    }

    public byte[] process(byte[] data) throws CryptoException {
        throw new CryptoException("\"IDEA\" is not available.");
    }
}
