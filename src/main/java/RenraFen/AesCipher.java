package RenraFen;

// AES (CBC or ECB, PKCS#5 padding), run by the JDK.
class AesCipher extends JdkSymmetric {
    AesCipher() {
        super("AES", null, true, null);
    }
}
