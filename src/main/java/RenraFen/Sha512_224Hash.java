package RenraFen;

// SHA-512/224 hash, run by the JDK.
class Sha512_224Hash extends JdkHash {
    Sha512_224Hash() throws CryptoException {
        super("SHA-512/224");
    }
}
