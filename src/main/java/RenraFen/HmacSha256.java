package RenraFen;

// HmacSHA256 keyed hash, run by the JDK.
class HmacSha256 extends JdkHmac {
    HmacSha256() throws CryptoException {
        super("HmacSHA256");
    }
}
