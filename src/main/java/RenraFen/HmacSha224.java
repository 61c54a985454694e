package RenraFen;

// HmacSHA224 keyed hash, run by the JDK.
class HmacSha224 extends JdkHmac {
    HmacSha224() throws CryptoException {
        super("HmacSHA224");
    }
}
