package RenraFen;

import java.security.KeyPair;

// Base of public-key algorithms: generate or set a key pair, sign and verify messages.
abstract class AsymmetricAlgorithm {
    protected KeyPair keyPair;

    public abstract void generateKey(int bits) throws CryptoException;

    public abstract byte[] sign(byte[] data) throws CryptoException;

    public abstract boolean verify(byte[] data, byte[] signature) throws CryptoException;

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
