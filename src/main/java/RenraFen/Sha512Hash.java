package RenraFen;

// SHA-512 hash, run by the JDK.
class Sha512Hash extends JdkHash {
    Sha512Hash() throws CryptoException {
        super("SHA-512");
    }
}
