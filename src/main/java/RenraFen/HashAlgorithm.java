package RenraFen;

// Base of hash algorithms: feed data, take the digest (which resets the hash).
abstract class HashAlgorithm {
    public abstract void update(byte[] data, int offset, int length);

    public abstract byte[] digest();

    public abstract void reset();

    public abstract int getDigestSize();

    public void update(byte[] data) {
        update(data, 0, data.length);
    }

    // Digest of one whole message.
    public byte[] computeHash(byte[] data) {
        reset();
        update(data, 0, data.length);
        return digest();
    }
}
