package RenraFen;

// RC4 stream cipher, run by the JDK.
class Rc4Cipher extends JdkSymmetric {
    Rc4Cipher() {
        super("ARCFOUR", "ARCFOUR", false, null);
    }
}
