package RenraFen;

// SHA3-384 hash, run by the JDK.
class Sha3_384Hash extends JdkHash {
    Sha3_384Hash() throws CryptoException {
        super("SHA3-384");
    }
}
