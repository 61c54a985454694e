package RenraFen;

// SHAKE256: neither the JDK nor this build implements it; creating it fails with a clear error.
class Shake256Hash extends HashAlgorithm {
    Shake256Hash() throws CryptoException {
        throw new CryptoException("Could not create hash algorithm: \"SHAKE256\" is not available.");
    }

    public void update(byte[] data, int offset, int length) {
        throw new CipherException(202, "\"SHAKE256\" is not available.");
    }

    public byte[] digest() {
        throw new CipherException(202, "\"SHAKE256\" is not available.");
    }

    public void reset() {
        throw new CipherException(202, "\"SHAKE256\" is not available.");
    }

    public int getDigestSize() {
        throw new CipherException(202, "\"SHAKE256\" is not available.");
    }
}
