package RenraFen;

// Blowfish (CBC or ECB, PKCS#5 padding), run by the JDK.
class BlowfishCipher extends JdkSymmetric {
    BlowfishCipher() {
        super("Blowfish", null, true, null);
    }
}
