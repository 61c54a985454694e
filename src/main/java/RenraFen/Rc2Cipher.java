package RenraFen;

// RC2 (CBC or ECB, PKCS#5 padding), run by the JDK.
class Rc2Cipher extends JdkSymmetric {
    Rc2Cipher() {
        super("RC2", null, true, null);
    }
}
