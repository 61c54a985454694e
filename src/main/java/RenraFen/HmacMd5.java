package RenraFen;

// HmacMD5 keyed hash, run by the JDK.
class HmacMd5 extends JdkHmac {
    HmacMd5() throws CryptoException {
        super("HmacMD5");
    }
}
