package RenraFen;

// ChaCha20-Poly1305 (RFC 8439) with a 12-byte nonce, run by the JDK.
class ChaCha20Poly1305Cipher extends JdkSymmetric {
    ChaCha20Poly1305Cipher() {
        super("ChaCha20", "ChaCha20-Poly1305", false, null);
    }
}
