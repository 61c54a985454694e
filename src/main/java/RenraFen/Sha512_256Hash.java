package RenraFen;

// SHA-512/256 hash, run by the JDK.
class Sha512_256Hash extends JdkHash {
    Sha512_256Hash() throws CryptoException {
        super("SHA-512/256");
    }
}
