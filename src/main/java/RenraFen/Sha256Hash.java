package RenraFen;

// SHA-256 hash, run by the JDK.
class Sha256Hash extends JdkHash {
    Sha256Hash() throws CryptoException {
        super("SHA-256");
    }
}
