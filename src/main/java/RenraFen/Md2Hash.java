package RenraFen;

// MD2 hash, run by the JDK.
class Md2Hash extends JdkHash {
    Md2Hash() throws CryptoException {
        super("MD2");
    }
}
