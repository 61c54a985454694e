package RenraFen;

import java.security.PrivateKey;

// Private key loaded from a key store.
class KeyHandle {
    public PrivateKey privateKey;

    public String getAlgorithm() {
        return privateKey.getAlgorithm();
    }
}
