package RenraFen;

// BLAKE2b: neither the JDK nor this build implements it; creating it fails with a clear error.
class Blake2bHash extends HashAlgorithm {
    Blake2bHash() throws CryptoException {
        throw new CryptoException("Could not create hash algorithm: \"BLAKE2b\" is not available.");
    }

    public void update(byte[] data, int offset, int length) {
        throw new CipherException(202, "\"BLAKE2b\" is not available.");
    }

    public byte[] digest() {
        throw new CipherException(202, "\"BLAKE2b\" is not available.");
    }

    public void reset() {
        throw new CipherException(202, "\"BLAKE2b\" is not available.");
    }

    public int getDigestSize() {
        throw new CipherException(202, "\"BLAKE2b\" is not available.");
    }
}
