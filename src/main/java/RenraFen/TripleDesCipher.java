package RenraFen;

// Triple DES (CBC or ECB, PKCS#5 padding), run by the JDK.
class TripleDesCipher extends JdkSymmetric {
    TripleDesCipher() {
        super("DESede", null, true, null);
    }
}
