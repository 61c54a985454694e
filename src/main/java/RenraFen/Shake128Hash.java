package RenraFen;

// SHAKE128: neither the JDK nor this build implements it; creating it fails with a clear error.
class Shake128Hash extends HashAlgorithm {
    Shake128Hash() throws CryptoException {
        throw new CryptoException("Could not create hash algorithm: \"SHAKE128\" is not available.");
    }

    public void update(byte[] data, int offset, int length) {
        throw new CipherException(202, "\"SHAKE128\" is not available.");
    }

    public byte[] digest() {
        throw new CipherException(202, "\"SHAKE128\" is not available.");
    }

    public void reset() {
        throw new CipherException(202, "\"SHAKE128\" is not available.");
    }

    public int getDigestSize() {
        throw new CipherException(202, "\"SHAKE128\" is not available.");
    }
}
