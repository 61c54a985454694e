package RenraFen;

// SHA-384 hash, run by the JDK.
class Sha384Hash extends JdkHash {
    Sha384Hash() throws CryptoException {
        super("SHA-384");
    }
}
