package RenraFen;

// HmacSHA512 keyed hash, run by the JDK.
class HmacSha512 extends JdkHmac {
    HmacSha512() throws CryptoException {
        super("HmacSHA512");
    }
}
