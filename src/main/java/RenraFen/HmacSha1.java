package RenraFen;

// HmacSHA1 keyed hash, run by the JDK.
class HmacSha1 extends JdkHmac {
    HmacSha1() throws CryptoException {
        super("HmacSHA1");
    }
}
