package RenraFen;

// SHA-1 hash, run by the JDK.
class Sha1Hash extends JdkHash {
    Sha1Hash() throws CryptoException {
        super("SHA-1");
    }
}
