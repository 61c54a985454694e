package RenraFen;

// Base of symmetric ciphers: init with direction, key and IV/nonce (null IV = ECB for block ciphers), then process a whole message.
abstract class SymmetricAlgorithm {
    public abstract void init(boolean encrypt, byte[] key, byte[] iv) throws CryptoException;

    public abstract byte[] process(byte[] data) throws CryptoException;
}
