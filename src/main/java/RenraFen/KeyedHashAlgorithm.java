package RenraFen;

// Base of keyed hashes (MACs): set the key, feed data, take the MAC (which resets for the same key).
abstract class KeyedHashAlgorithm {
    public abstract void setKey(byte[] key) throws CryptoException;

    public abstract void update(byte[] data, int offset, int length);

    public abstract byte[] digest();

    public abstract int getMacSize();

    public void update(byte[] data) {
        update(data, 0, data.length);
    }

    public byte[] computeHash(byte[] data) {
        update(data, 0, data.length);
        return digest();
    }
}
