package RenraFen;

// MD5 hash, run by the JDK.
class Md5Hash extends JdkHash {
    Md5Hash() throws CryptoException {
        super("MD5");
    }
}
