package RenraFen;

// SHA3-512 hash, run by the JDK.
class Sha3_512Hash extends JdkHash {
    Sha3_512Hash() throws CryptoException {
        super("SHA3-512");
    }
}
