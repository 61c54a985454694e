package RenraFen;

// EC keys with SHA256withECDSA signatures, run by the JDK.
class EccAlgorithm extends JdkAsymmetric {
    EccAlgorithm() {
        super("EC", "SHA256withECDSA", null);
    }
}
