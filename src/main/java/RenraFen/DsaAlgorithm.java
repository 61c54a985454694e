package RenraFen;

// DSA keys with SHA256withDSA signatures, run by the JDK.
class DsaAlgorithm extends JdkAsymmetric {
    DsaAlgorithm() {
        super("DSA", "SHA256withDSA", null);
    }
}
