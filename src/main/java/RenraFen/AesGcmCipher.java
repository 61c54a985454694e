package RenraFen;

// AES-GCM with a 12-byte nonce and 16-byte tag, run by the JDK.
class AesGcmCipher extends JdkSymmetric {
    AesGcmCipher() {
        super("AES", "AES/GCM/NoPadding", false, null);
    }
}
