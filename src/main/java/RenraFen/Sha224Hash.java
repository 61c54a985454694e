package RenraFen;

// SHA-224 hash, run by the JDK.
class Sha224Hash extends JdkHash {
    Sha224Hash() throws CryptoException {
        super("SHA-224");
    }
}
