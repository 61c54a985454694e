package RenraFen;

// DES (CBC or ECB, PKCS#5 padding), run by the JDK.
class DesCipher extends JdkSymmetric {
    DesCipher() {
        super("DES", null, true, null);
    }
}
