package RenraFen;

// RSA keys with SHA256withRSA signatures, run by the JDK.
class RsaAlgorithm extends JdkAsymmetric {
    RsaAlgorithm() {
        super("RSA", "SHA256withRSA", null);
    }
}
