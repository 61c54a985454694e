package RenraFen;

// SHA3-224 hash, run by the JDK.
class Sha3_224Hash extends JdkHash {
    Sha3_224Hash() throws CryptoException {
        super("SHA3-224");
    }
}
