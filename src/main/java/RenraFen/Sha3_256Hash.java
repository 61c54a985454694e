package RenraFen;

// SHA3-256 hash, run by the JDK.
class Sha3_256Hash extends JdkHash {
    Sha3_256Hash() throws CryptoException {
        super("SHA3-256");
    }
}
