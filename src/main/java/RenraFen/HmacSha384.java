package RenraFen;

// HmacSHA384 keyed hash, run by the JDK.
class HmacSha384 extends JdkHmac {
    HmacSha384() throws CryptoException {
        super("HmacSHA384");
    }
}
