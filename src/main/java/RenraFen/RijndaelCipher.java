package RenraFen;

// Rijndael with 128-bit blocks = AES (CBC or ECB, PKCS#5 padding), run by the JDK.
class RijndaelCipher extends JdkSymmetric {
    RijndaelCipher() {
        super("AES", null, true, null);
    }
}
